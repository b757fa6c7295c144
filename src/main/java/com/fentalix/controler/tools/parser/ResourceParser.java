/*
 * Parses the server's list files and a pack's description.xml with one pattern. Each method opens
 * a UTF-8 pull parser, walks every event and builds one object per matching start tag at any
 * depth. Parse, I/O and runtime errors, such as a NumberFormatException from a missing or
 * non-numeric number, are caught, logged and end the walk. Objects built before the fault are
 * kept. Every method closes the stream it is given in its finally block, so the caller hands the
 * stream over. Resources and screens also get their local file paths from CachePaths.
 */
package com.fentalix.controler.tools.parser;

import android.content.Context;
import android.util.Xml;

import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.screensaver.download.CachePaths;
import com.fentalix.screensaver.download.GroupKey;
import com.fentalix.screensaver.download.Screen;
import com.fentalix.screensaver.download.ScreenResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the content server's lists (groups, resources, backgrounds) and a pack's description.xml.
 * A stream that stops parsing gives what was read before the fault; nothing is thrown.
 */
public final class ResourceParser {

	private ResourceParser() {
	}

	/**
	 * GetClass.xml: one GroupKey per {@code <group id="1" name="..."/>}.
	 */
	public static ArrayList<GroupKey> parseGroups(InputStream stream) {
		ArrayList<GroupKey> list = new ArrayList<GroupKey>();
		try {
			XmlPullParser xml = open(stream);
			// The loop starts from the current event (START_DOCUMENT) and advances with next()
			// until END_DOCUMENT.
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "group".equals(xml.getName())) {
					GroupKey key = new GroupKey();
					// A missing id (null) or a non-numeric id throws here and ends the list. With
					// groups 1 and 2 followed by id="x", the result holds 1 and 2, and later
					// groups are dropped.
					key.setId(Integer.parseInt(xml.getAttributeValue(null, "id")));
					key.setName(xml.getAttributeValue(null, "name"));
					list.add(key);
				}
			}
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not parsing succeeded.
			FileUtils.close(stream);
		}
		return list;
	}

	/**
	 * GetDownload.xml / GetHotDownload.xml: one ScreenResource per {@code <resource .../>}, with its
	 * local files placed under CachePaths.
	 */
	public static ArrayList<ScreenResource> parseResources(InputStream stream, Context context) {
		ArrayList<ScreenResource> list = new ArrayList<ScreenResource>();
		try {
			XmlPullParser xml = open(stream);
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "resource".equals(xml.getName())) {
					ScreenResource res = new ScreenResource();
					res.setId(xml.getAttributeValue(null, "id"));
					res.setName(xml.getAttributeValue(null, "name"));
					res.setTitle(xml.getAttributeValue(null, "title"));
					res.setAuthor(xml.getAttributeValue(null, "author"));
					res.setVersion(xml.getAttributeValue(null, "version"));
					// Type is the one numeric attribute here. Other missing attributes just leave
					// null, but a missing or non-numeric type ends parsing at this resource.
					res.setType(Integer.parseInt(xml.getAttributeValue(null, "type")));
					res.setCategory(xml.getAttributeValue(null, "classId"));
					res.setSize(xml.getAttributeValue(null, "size"));
					res.setModification(xml.getAttributeValue(null, "time"));
					res.setPreviewUrl(xml.getAttributeValue(null, "preview"));
					res.setRemoteUrl(xml.getAttributeValue(null, "url"));
					res.setThumbnailUrl(xml.getAttributeValue(null, "thumbnail"));
					// The three paths are set last, once res holds every attribute these calls
					// receive along with it.
					res.setBgFile(CachePaths.getSmallImagePath(res, context));
					res.setPreviewFile(CachePaths.getBigImagePath(res, context));
					// ResourceChecker later opens the pack zip through getBgPath, so this path
					// must match where the pack is downloaded.
					res.setBgPath(CachePaths.getZipPath(res, context));
					list.add(res);
				}
			}
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(stream);
		}
		return list;
	}

	/**
	 * GetDownloadImgs.xml: one Screen per {@code <screen path="..." name="..." thumbnail="..."/>};
	 * name is the small image URL, thumbnail the full one.
	 */
	public static ArrayList<Screen> parseScreens(InputStream stream, Context context) {
		ArrayList<Screen> list = new ArrayList<Screen>();
		try {
			XmlPullParser xml = open(stream);
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "screen".equals(xml.getName())) {
					Screen screen = new Screen();
					screen.setPath(xml.getAttributeValue(null, "path"));
					screen.setName(xml.getAttributeValue(null, "name"));
					screen.setThumbnail(xml.getAttributeValue(null, "thumbnail"));
					// The value passed to setDownloadUrl comes from CachePaths.getBackgroundFile,
					// not from the XML.
					screen.setDownloadUrl(CachePaths.getBackgroundFile(screen, context));
					screen.setBgFile(CachePaths.getBgFile(screen, context));
					list.add(screen);
				}
			}
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(stream);
		}
		return list;
	}

	/**
	 * Reads back the description.xml that DownloadProgressListener writes, and sets the title.
	 */
	public static ScreenResource parseDescription(InputStream stream, String title) {
		// The title is set before parsing, so it survives even a stream that fails at once.
		ScreenResource res = new ScreenResource();
		res.setTitle(title);
		try {
			XmlPullParser xml = open(stream);
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xml.getName();
				// Tag names are matched exactly as they are spelled in the file, including
				// "prjocet".
				if ("prjocet".equals(tag)) {
					res.setName(xml.getAttributeValue(null, "name"));
				} else if ("author".equals(tag)) {
					res.setAuthor(xml.getAttributeValue(null, "authorname"));
				} else if ("secretword".equals(tag)) {
					// The key attribute of secretword is stored in the thumbnailUrl field.
					res.setThumbnailUrl(xml.getAttributeValue(null, "key"));
				} else if ("integral".equals(tag)) {
					// This, the download time and the bgstyle value are parsed as ints. A bad
					// value stops parsing and leaves later tags unset, while earlier ones are
					// kept.
					res.setType(Integer.parseInt(xml.getAttributeValue(null, "paypoint")));
				} else if ("version".equals(tag)) {
					res.setVersion(xml.getAttributeValue(null, "workversion"));
				} else if ("capacity".equals(tag)) {
					res.setSize(xml.getAttributeValue(null, "worksize"));
				} else if ("lasttime".equals(tag)) {
					res.setModification(xml.getAttributeValue(null, "modification"));
				} else if ("download".equals(tag)) {
					res.setSortOrder(Integer.parseInt(xml.getAttributeValue(null, "time")));
				} else if ("websitetype".equals(tag)) {
					// The resource's id comes from the resourcetype attribute of websitetype.
					res.setId(xml.getAttributeValue(null, "resourcetype"));
				} else if ("bgstyle".equals(tag)) {
					res.setProgress(Integer.parseInt(xml.getAttributeValue(null, "stylechange")));
				}
			}
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(stream);
		}
		return res;
	}

	private static XmlPullParser open(InputStream stream) throws XmlPullParserException {
		XmlPullParser xml = Xml.newPullParser();
		// The encoding is given as UTF-8 instead of being detected from the document.
		xml.setInput(stream, "utf-8");
		return xml;
	}
}
