package cn.syteto.translatelib;

import android.net.Uri;

import cn.syteto.translatelib.model.TranslateResult;
import cn.syteto.translatelib.service.GoogleTranslate;

/**
 * The library in use: java TranslateExample SERVICE_ADDRESS TEXT FROM TO,
 * such as http://127.0.0.1:8089 house en es against stubs/TranslateStub.java.
 */
public class TranslateExample {

	public static void main(String[] args) throws Exception {
		GoogleTranslate.GT_PAGE_2015 = GoogleTranslate.GT_PAGE_2015.replace("https://translate.googleapis.com", args[0]);
		String reply = GoogleTranslate.translate(args[1], args[2], args[3]);
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResult(reply);
		System.out.println("trans: " + result.trans);
		System.out.println("orign: " + result.orign);
		System.out.println("dict: " + result.dictToString());
		System.out.println("play: " + GoogleTranslate.playURL(Uri.encode(result.trans), args[3]));
	}
}
