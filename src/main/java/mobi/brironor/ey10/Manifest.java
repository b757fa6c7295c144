/*
 * Exposes one permission name as a compile-time string constant.
 */
package mobi.brironor.ey10;

/**
 * 自动生成，请勿修改
 */
public final class Manifest {
  public final static class permission {
    public static final String GET_QRCODE_INFO = "com.tencent.mm.permission.GET_QRCODE_INFO";
  }
}
