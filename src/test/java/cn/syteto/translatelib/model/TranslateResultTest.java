package cn.syteto.translatelib.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateResultTest {

	@Test
	public void dictToStringRendersEachPartOfSpeech() {
		TranslateResult result = new TranslateResult();
		assertEquals("", result.dictToString());
		Dict dict = new Dict();
		dict.pos = "noun";
		dict.terms = "casa";
		result.dicts.add(dict);
		assertEquals("<strong><i><small><font color='#666666'>noun</small></i></font></strong><br />casa<br />", result.dictToString());
		assertEquals("<strong><i><small><font color='#123'>noun</small></i></font></strong><br />casa<br />", result.dictToString("#123"));
	}

	@Test
	public void edictToStringRendersItemsAndBreaksForEmptyOnes() {
		TranslateResult result = new TranslateResult();
		result.edict = new EDict();
		assertEquals("", result.edictToString());
		EDictItem item = new EDictItem();
		item.tr = "house";
		item.example = "a big house";
		ArrayList<EDictItem> items = new ArrayList<EDictItem>();
		items.add(item);
		items.add(new EDictItem());
		result.edict.items.put("noun", items);
		String body = "<i>noun</i></font><br />house<br /><font color='#666666'>a big house</font><br /><br /><br /><br /><br />";
		assertEquals("<font color='#999999'>" + body, result.edictToString());
		assertEquals("<font color='#123'>" + body, result.edictToString("#123"));
	}

	@Test
	public void zdictToStringRendersItemsAndBreaksForEmptyOnes() {
		TranslateResult result = new TranslateResult();
		assertEquals("", result.zdictToString());
		result.zdict = new ZDict();
		ZDictItem item = new ZDictItem();
		item.main = "house";
		ArrayList<ZDictItem> items = new ArrayList<ZDictItem>();
		items.add(item);
		items.add(new ZDictItem());
		result.zdict.items.put("noun", items);
		String body = "<i>noun</i></font><br />house<br /><br /><br />";
		assertEquals("<font color='#999999'>" + body, result.zdictToString());
		assertEquals("<font color='#123'>" + body, result.zdictToString("#123"));
	}
}
