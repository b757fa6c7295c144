/*
 * Holds the title, image and download-marker views of the three slots that CombinedGalleryAdapter
 * binds. It also carries a static parser that reads rect definitions from an XML stream into a
 * ScreenSaverLayout. The parser walks pull events and opens a ScreenRect at each rect start tag.
 * Child tags fill its down and up regions, and the rect is handed to addRect when its end tag
 * arrives.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.util.Xml;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.settings.ClickRegion;
import com.fentalix.screensaver.view.content.welcome.DownRect;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.region.ScreenRect;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class CombinedItemHolder{

    public TextView title1;

    public TextView title2;
    
    public TextView title3;
    
    public ImageView image1;
    
    public ImageView image2;
    
    public ImageView image3;
    
    public ImageView download1;
    
    public ImageView download2;
    
    public ImageView download3;
    
    public CombinedItemHolder() {
    }
    
    /**
     * The adapter argument is not kept; both constructors leave every view field null until the
     * adapter assigns it.
     */
    public CombinedItemHolder(CombinedGalleryAdapter adapter) {
    }
    
    /**
     * 解析矩形区域配置并添加到锁屏布局
     */
    public static void parseRects(InputStream inputStream, ScreenSaverLayout screenSaverLayout){
        XmlPullParser parser = Xml.newPullParser();
        
        // The rect being built. It is null outside a rect, so down_rect and up_rect tags there are
        // ignored.
        ScreenRect rects = null;
        
        try{
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
    
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String elementName = "";
    
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        elementName = parser.getName();
                        if ("rect".equals(elementName)) {
                            rects = new ScreenRect();
                                // The name is taken from the rect tag's first attribute, whatever
                                // that attribute is called.
                                rects.setName(parser.getAttributeValue(0));
                        }
    
                        if (null != rects) {
                            if ("down_rect".equals(parser.getName())) {
                                // tx, ty, bx and by must each be present and integer. A missing or
                                // bad one makes parseInt throw, and the catch ends the whole parse
                                // while keeping rects already added.
                                rects.setDownRect(new DownRect(Integer.parseInt(parser.getAttributeValue(null, "tx")), 
                                                   Integer.parseInt(parser.getAttributeValue(null, "ty")),
                                                   Integer.parseInt(parser.getAttributeValue(null, "bx")), 
                                                   Integer.parseInt(parser.getAttributeValue(null, "by"))));
                            }
    
                            if ("up_rect".equals(parser.getName())) {
                                // Built like down_rect, plus an integer operation and a string id,
                                // which comes back null when absent.
                                rects.setUpRect(new ClickRegion(Integer.parseInt(parser.getAttributeValue(null, "tx")), 
                                                      Integer.parseInt(parser.getAttributeValue(null, "ty")),
                                                      Integer.parseInt(parser.getAttributeValue(null, "bx")), 
                                                      Integer.parseInt(parser.getAttributeValue(null, "by")), 
                                                      Integer.parseInt(parser.getAttributeValue(null, "operation")),
                                                      parser.getAttributeValue(null, "id")));
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        elementName = parser.getName();
                       
                        elementName = parser.getName();
                        if ("rect".equals(elementName)) {
                            // A rect is added only at its end tag, so one still open when parsing
                            // stops is not added.
                            screenSaverLayout.addRect(rects);
                            rects = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
    
            // The input stream is closed here once END_DOCUMENT is reached.
            inputStream.close();
        } catch (Exception e) {
            com.fentalix.util.LogUtil.log("", e.toString());
            e.printStackTrace();
        }
    }
}
