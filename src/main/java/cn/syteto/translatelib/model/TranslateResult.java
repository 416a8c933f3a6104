/*
 * Holds one parsed translation reply and turns its dictionary parts into HTML-style text that uses
 * `<br />` breaks and colored font tags. GoogleTranslate fills trans, orign, phonetic, dicts,
 * definitions and sentences, but not edict or zdict. The three render methods each read one field,
 * and each has a no-argument form that passes a default color.
 */
package cn.syteto.translatelib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Enumeration;

public class TranslateResult {
	/**
	 * These two start as empty strings, so a reply without definition or sentence sections still
	 * leaves a non-null value here.
	 */
	public String definitions = "";
	public String sentences = "";
	public String orign;
	public String trans;
	public String phonetic, phonetic2;
	public EDict edict;
	
	public ZDict zdict;
	public String synonyms;
	public String jpPinyin;

	public ArrayList<Dict> dicts = new ArrayList<Dict>();
	public String from;
	
	public ArrayList<String> relationWords = new ArrayList<String>();
	public int id = -1;
	public String to;
	
	public String src_translit;
	
	public String dictToString() {
		return dictToString("#666666");
	}
	
	/**
	 * Returns "" when dicts is null or empty. Otherwise each Dict gives a small, bold, italic
	 * part-of-speech header in pos_color, a break, its prebuilt terms text, and another break. For
	 * example, one dict with pos "noun" gives the header "noun", then its terms.
	 */
	public String dictToString(String pos_color) {
		if ( dicts != null && dicts.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Dict dict : dicts) {
				sb.append("<strong><i><small>");
				sb.append("<font color='").append(pos_color).append("'>");
				sb.append(dict.pos);
				sb.append("</small></i></font>");
				sb.append("</strong>");
				sb.append("<br />");
				sb.append(dict.terms);
				sb.append("<br />");
			}
			return sb.toString();
		}
		return "";
	}
	
	public String edictToString() {
		return edictToString("#999999");
	}
	
	/**
	 * Headers come out in the order that items.keys() yields them. Within each header, an item
	 * prints tr and example only when they are non-empty. Two extra breaks separate items. Returns
	 * "" when edict is null or has no items.
	 */
	public String edictToString(String headerColor) {
		StringBuffer sb = new StringBuffer();
		if (edict != null && edict.items.size() > 0) {
			Enumeration<String> keys = edict.items.keys();
			while (keys.hasMoreElements()) {
				String pos = keys.nextElement();
				sb.append("<font color='").append(headerColor).append("'><i>");
				sb.append(pos);
				sb.append("</i></font>");
				sb.append("<br />");
				for (EDictItem edi : edict.items.get(pos)) {
					if (!TextUtils.isEmpty(edi.tr)) {
						sb.append(edi.tr);
						sb.append("<br />");
					}
					if (!TextUtils.isEmpty(edi.example)) {
						sb.append("<font color='#666666'>"); 
						sb.append(edi.example);
						sb.append("</font>");
						sb.append("<br />");
					}
					sb.append("<br /><br />");
				}
			}
		}
		return sb.toString();
	}
	
	public String zdictToString() {
		return zdictToString("#999999");
	}
	
	/**
	 * Uses the same layout as edictToString, but each item gives only main, followed by a single
	 * break.
	 */
	public String zdictToString(String headerColor) {
		StringBuffer sb = new StringBuffer();
		if (zdict != null && zdict.items.size() > 0) {
			Enumeration<String> keys = zdict.items.keys();
			while (keys.hasMoreElements()) {
				String pos = keys.nextElement();
				sb.append("<font color='").append(headerColor).append("'><i>");
				sb.append(pos);
				sb.append("</i></font>");
				sb.append("<br />");
				for (ZDictItem zdi : zdict.items.get(pos)) {
					if (!TextUtils.isEmpty(zdi.main)) {
						sb.append(zdi.main);
						sb.append("<br />");
					}
					sb.append("<br />");
				}
			}
		}
		return sb.toString();
	}	
}
