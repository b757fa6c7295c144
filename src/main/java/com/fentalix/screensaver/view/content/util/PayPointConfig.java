/*
 * Loads the pay point unit once from an XML asset and serves it statically. getInstance builds the
 * single instance, and its constructor parses the asset into the static payParams. getPayPointUnit
 * reads that field, so getInstance must have run first or the call meets null.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.util.Xml;

import com.fentalix.points.wrapper.activity.PayParams;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayPointConfig{
	private static PayPointConfig instance;
	private static PayParams payParams;
	public PayPointConfig(){
		
	}
	private PayPointConfig(Context context){
		payParams=PayPointConfig.loadParams(context);
	}
	public static PayPointConfig getInstance(Context context){
		if(instance==null){
			instance=new PayPointConfig(context.getApplicationContext());
		}
		return instance;
	}
	public static String getPayPointUnit(){
		return payParams.getPayPointUnit();
	}
	
	/**
	 * 加载参数
	 */
	private static PayParams loadParams(Context context){
		PayParams data=new PayParams();
		try {
			InputStream open = context.getResources().getAssets().open("point/view_xml/payingparams.xml");
			XmlPullParser parser=Xml.newPullParser();
			parser.setInput(open, "utf-8");
			int eventType;
			// The event type is read again on each pass, and next() advances at the end. After
			// nextText() the parser sits on the end tag, which next() then moves past.
			while((eventType=parser.getEventType())!=XmlPullParser.END_DOCUMENT){
				String name=parser.getName();
				switch(eventType){
				case XmlPullParser.START_TAG:
					if ("pay_point_unit".equals(name))
						data.setPayPointUnit(parser.nextText());
					break;
				}
				parser.next();
			}
			if(open!=null){
				open.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
