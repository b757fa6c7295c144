package com.fentalix.screensaver.view.content.adapter;

/**
 * An adapter whose rows keep their views in an XmlAttributeReader.
 */
public interface ResourceListAdapter {
}
