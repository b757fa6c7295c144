/*
 * Holds per-row view references for three slots and offers static helpers that read attributes of
 * the parser's current tag. Each helper looks the name up in the current element's namespace. The
 * int and float readers build on getStringAttribute and fall back to the default passed in when
 * the attribute is absent.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

public class XmlAttributeReader{
	public ImageView image1;
	public TextView text1;
	ImageView icon1;
	public ImageView download1;
	public TextView text2;
	ImageView icon2;
	public ImageView image2;
	public TextView text3;
	ImageView icon3;
	public ImageView download2;
	public ImageView image3;
	public ImageView download3;
	
	public XmlAttributeReader(){
	}
	
	/**
	 * The adapter argument is not kept; every view field starts null.
	 */
	public XmlAttributeReader(ResourceListAdapter adapter){
	}
	
	/**
	 * 读取字符串属性值
	 * @param parser
	 * @param attributeName 属性名
	 * @param required 是否需要检查的存在性
	 * @throws Exception 属性值为空
	 */
	public static String getStringAttribute(XmlPullParser parser,String attributeName,boolean required)throws Exception{
		// Looks the attribute up in the namespace of the element the parser is on.
		String result=parser.getAttributeValue(parser.getNamespace(), attributeName);
		// Only a missing required attribute logs and throws. A missing optional one returns null,
		// and an empty string counts as present.
		if(result==null&&required){
			Log.e("", "缺少属性："+attributeName);
			throw new Exception("缺少属性："+attributeName);
		}
		return result;				
	}
	
	/**
	 * 读取字符串属性值，如果属性值为空则返回默认值
	 * @param parser
	 * @param attributeName
	 * @param required	
	 * @param defaultValue
	 */
	public static String getStringAttributeOrDefault(XmlPullParser parser,String attributeName,boolean required,String defaultValue){
		String result=parser.getAttributeValue(parser.getNamespace(), attributeName);
		// An absent attribute gives defaultValue, and this method never throws.
		if(result==null){
			result=defaultValue;
		}
		return result;
	}
	
	/**
	 * 读取整数属性值
	 * @param parser
	 * @param attributeName 属性名
	 * @param required 是否存在检查
	 * @param defaultInt 默认值
	 * @throws Exception 
	 */
	public static int getIntAttribute(XmlPullParser parser,String attributeName,boolean required,int defaultInt)throws Exception{
		String stringAttribute = getStringAttribute(parser, attributeName, required);
		// An absent optional attribute returns defaultInt unchanged. "12" returns 12, while "1.5"
		// logs and rethrows the parse exception.
		if(stringAttribute!=null){
			try{
				defaultInt=Integer.parseInt(stringAttribute); 
			}catch(Exception e){
				Log.e("", attributeName+"=\""+stringAttribute+"\""+"--"+attributeName+"的值必须是整数，但现在不是整数。");throw e;	
			}
		}
		return defaultInt;
	}
	
	public static float getFloatAttribute(XmlPullParser parser,String attributeName,boolean required,float defaultFloat)throws Exception{
		// Looks up with required set to false, so an absent attribute returns defaultFloat without
		// throwing. "1.5" gives 1.5f, while "abc" logs and rethrows.
		String stringAttribute = getStringAttribute(parser, attributeName, false);
		if(stringAttribute!=null){
			try{
				defaultFloat=Float.parseFloat(stringAttribute); 
			}catch(Exception e){
				Log.e("", attributeName+"=\""+stringAttribute+"\""+"--"+attributeName+"的值必须是自然数，但现在不是自然数。");throw e;	
			}
		}
		return defaultFloat;
	}
}
