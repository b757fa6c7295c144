/*
 * Stand-in for the app's content server (shipped address http://203.0.113.10), which cannot be had.
 * It serves, on 127.0.0.1 only, the lists GetClass.xml, GetDownload.xml (optionally &classId=N),
 * GetHotDownload.xml, GetDownloadImgs.xml and file/downloadXml/apkVersion.xml from the catalog it
 * ships (catalog/catalog.xml on the class path), paged by pageNum (1-based) and packNumForOnePage,
 * plus the files those lists point to: /preview/<Title>.jpg, /preview/<Title>_s.jpg,
 * /bg/<path>.jpg, /bg/<path>_s.jpg (solid colour images made from the name) and /packs/<Title>.zip
 * (a pack encrypted with zip4j under "ey10pack" holding bg/1.jpg and screen.xml). Anything else
 * answers 404. Run alone: java -cp <test class path> stub.ContentServer [port].
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/** A small working content server over a shipped catalog, for tests and local runs. */
public final class ContentServer {
	private static final String PASSWORD = "ey10pack";
	private final HttpServer server;
	private final List<Map<String, String>> groups = new ArrayList<>();
	private final List<Map<String, String>> resources = new ArrayList<>();
	private final List<Map<String, String>> backgrounds = new ArrayList<>();
	private volatile int apkVersion;
	private volatile int delay;

	private ContentServer(int port) throws IOException {
		readCatalog();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on the given port of 127.0.0.1 (0 = any free port). */
	public static ContentServer start(int port) throws IOException {
		return new ContentServer(port);
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Makes every answer wait this many milliseconds first. */
	public void setDelay(int ms) {
		delay = ms;
	}

	/** Replaces the catalog's <livewallpaper> version. */
	public void setApkVersion(int version) {
		apkVersion = version;
	}

	public static void main(String[] args) throws IOException {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println(s.address());
	}

	private void readCatalog() throws IOException {
		try (InputStream in = ContentServer.class.getResourceAsStream("/catalog/catalog.xml")) {
			XMLStreamReader xml = XMLInputFactory.newInstance().createXMLStreamReader(in, "utf-8");
			while (xml.hasNext()) {
				if (xml.next() != XMLStreamConstants.START_ELEMENT) {
					continue;
				}
				Map<String, String> attrs = new HashMap<>();
				for (int i = 0; i < xml.getAttributeCount(); i++) {
					attrs.put(xml.getAttributeLocalName(i), xml.getAttributeValue(i));
				}
				switch (xml.getLocalName()) {
				case "apk": apkVersion = Integer.parseInt(attrs.get("livewallpaper")); break;
				case "group": groups.add(attrs); break;
				case "resource": resources.add(attrs); break;
				case "background": backgrounds.add(attrs); break;
				default: break;
				}
			}
		} catch (Exception e) {
			throw new IOException("cannot read catalog/catalog.xml", e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (delay > 0) {
				Thread.sleep(delay);
			}
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			byte[] body = answer(path, query);
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			String type = path.endsWith(".xml") ? "text/xml; charset=utf-8"
					: path.endsWith(".zip") ? "application/zip" : "image/jpeg";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (InterruptedException | IOException e) {
			// the client gave up (time-out); nothing more to send
		} finally {
			ex.close();
		}
	}

	private byte[] answer(String path, Map<String, String> q) throws IOException {
		String server = address();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		if (path.equals("/GetClass.xml")) {
			xml.append("<groups>");
			for (Map<String, String> g : groups) {
				xml.append(String.format("<group id=\"%s\" name=\"%s\"/>", g.get("id"), g.get("name")));
			}
			return xml.append("</groups>").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/GetDownload.xml") || path.equals("/GetHotDownload.xml")) {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> r : resources) {
				if (q.get("classId") == null || q.get("classId").equals(r.get("classId"))) {
					list.add(r);
				}
			}
			if (path.equals("/GetHotDownload.xml")) {
				list.sort(Comparator.comparingInt(r -> Integer.parseInt(r.get("hot"))));
			} else {
				list.sort(Comparator.comparing((Map<String, String> r) -> r.get("time")).reversed());
			}
			xml.append("<resources>");
			for (Map<String, String> r : page(list, q)) {
				String t = r.get("title");
				xml.append(String.format("<resource id=\"%s\" name=\"%s\" title=\"%s\" author=\"%s\" version=\"%s\""
						+ " type=\"%s\" classId=\"%s\" size=\"%s\" time=\"%s\" preview=\"%s/preview/%s.jpg\""
						+ " url=\"%s/packs/%s.zip\" thumbnail=\"%s/preview/%s_s.jpg\"/>", r.get("id"), r.get("name"), t,
						r.get("author"), r.get("version"), r.get("type"), r.get("classId"), r.get("size"),
						r.get("time"), server, t, server, t, server, t));
			}
			return xml.append("</resources>").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/GetDownloadImgs.xml")) {
			xml.append("<screens>");
			for (Map<String, String> b : page(backgrounds, q)) {
				String p = b.get("path");
				xml.append(String.format("<screen path=\"%s\" name=\"%s/bg/%s_s.jpg\" thumbnail=\"%s/bg/%s.jpg\"/>", p,
						server, p, server, p));
			}
			return xml.append("</screens>").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/file/downloadXml/apkVersion.xml")) {
			xml.append("<version><livewallpaper>" + apkVersion + "</livewallpaper></version>");
			return xml.toString().getBytes(StandardCharsets.UTF_8);
		}
		String[] parts = path.split("/");
		if (parts.length != 3 || !parts[2].contains(".")) {
			return null;
		}
		String name = parts[2].substring(0, parts[2].lastIndexOf('.'));
		boolean small = name.endsWith("_s");
		String base = small ? name.substring(0, name.length() - 2) : name;
		if (parts[1].equals("preview") && parts[2].endsWith(".jpg") && has(resources, "title", base)) {
			return image(base, small);
		} else if (parts[1].equals("bg") && parts[2].endsWith(".jpg") && has(backgrounds, "path", base)) {
			return image(base, small);
		} else if (parts[1].equals("packs") && parts[2].endsWith(".zip") && !small && has(resources, "title", base)) {
			return pack(base);
		}
		return null;
	}

	private static List<Map<String, String>> page(List<Map<String, String>> list, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("pageNum", "1"));
		int size = Integer.parseInt(q.getOrDefault("packNumForOnePage", "18"));
		int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private static boolean has(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (value.equals(m.get(key))) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	/** A JPEG of one colour taken from the name: 240x400, or 80x120 when small. */
	private static byte[] image(String name, boolean small) throws IOException {
		BufferedImage img = new BufferedImage(small ? 80 : 240, small ? 120 : 400, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), name.hashCode() & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** The pack of a title: bg/1.jpg and screen.xml (one rect), ZipCrypto under the pack password. */
	private static byte[] pack(String title) throws IOException {
		String rects = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rects><rect name=\"unlock\">"
				+ "<down_rect tx=\"0\" ty=\"300\" bx=\"240\" by=\"400\"/>"
				+ "<up_rect tx=\"0\" ty=\"0\" bx=\"240\" by=\"100\" operation=\"1\" id=\"unlock\"/></rect></rects>\n";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes, PASSWORD.toCharArray())) {
			entry(zip, "bg/1.jpg", image(title, false));
			entry(zip, "screen.xml", rects.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipParameters p = new ZipParameters();
		p.setFileNameInZip(name);
		p.setEncryptFiles(true);
		p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		zip.putNextEntry(p);
		zip.write(data);
		zip.closeEntry();
	}
}
