/*
 * Builds request URLs for a public translation endpoint and its speech endpoint, fetches the raw
 * reply, and parses it into a TranslateResult. translate() only returns the body text; callers
 * pass that text to convertJsonStringToTranslateResult, which uses the positional V3 parser with
 * default colors. V4 reads a different reply shape: an object keyed by "sentences" and "dict".
 * Both parsers catch and print JSON errors, so callers get a partly filled result instead of an
 * exception.
 */
package cn.syteto.translatelib.service;

import android.net.Uri;
import android.text.TextUtils;

import cn.syteto.translatelib.model.Dict;
import cn.syteto.translatelib.model.TranslateResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleTranslate {
	
	/**
	 * Placeholders in order: source language, target language, then the URL-encoded query text.
	 */
	public static String GT_PAGE_2015 = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=%s&tl=%s&dt=bd&dt=ex&dt=ld&dt=md&dt=qc&dt=rw&dt=rm&dt=ss&dt=t&dt=at&dt=sw&ie=UTF-8&oe=UTF-8&oc=1&otf=2&ssel=0&tsel=0&q=%s";
	
	/**
	 * Placeholders in order: target language, then text.
	 */
	public static String GOOGLE_TTS_URL2 = "https://translate.google.com/translate_tts?ie=UTF-8&tl=%s&client=dict-chrome-ex&q=%s";
	
	public static final int TIME_OUT = 10000;
	
    /**
     * content goes into the URL exactly as given; nothing here URL-encodes it.
     */
    public static String tts(String lang, String content) {
		return String.format(GOOGLE_TTS_URL2, lang, content);
    }
	
	/**
	 * Swaps the argument order to match tts(lang, content).
	 */
	public static String playURL(String text, String lang){
		return tts(lang, text);
	}

	/**
	 * Throws IllegalArgumentException for null or empty text. Errors while building or opening the
	 * connection propagate, but a failed request or read returns "".
	 */
	public static String translate(String sourceText, String originalLang, String transLang) throws Exception{
		String translatedText = "";
		if(TextUtils.isEmpty(sourceText))
			throw new IllegalArgumentException("No translation for empty string");
		
		
		// Only the source text is encoded; the language codes go in unchanged.
		String url = String.format(GT_PAGE_2015, originalLang ,transLang, Uri.encode(sourceText));


		HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
		// Connect and read each time out after TIME_OUT, 10000 ms.
		urlConnection.setConnectTimeout(TIME_OUT);
		urlConnection.setReadTimeout(TIME_OUT);
		urlConnection.setRequestProperty("User-Agent", "AndroidTranslate/2.5.3 2.5.3 (gzip)");
		
		InputStream inputStream = null;
		try {
		    // A failed request or read is printed and an empty string is returned.
		    inputStream = urlConnection.getInputStream();
		    translatedText = toString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		    // Both streams are closed in finally. An IOException from close is not caught, so it
		    // propagates out of translate.
		    if(inputStream != null)
		        inputStream.close();
		    if(urlConnection.getErrorStream() != null)
		        urlConnection.getErrorStream().close();
		}
		return translatedText;
	}	


	public static TranslateResult convertJsonStringToTranslateResult (String jsonString) {
		return convertJsonStringToTranslateResultV3(jsonString);
	}
	
	public static TranslateResult convertJsonStringToTranslateResultV3 (String jsonString) {
		return convertJsonStringToTranslateResultV3(jsonString, "#000000", "#999999", "#FF297E");
	}
	
	/**
	 * Reads the outer array by position: [0] is the translation block, [1] the dictionary entries,
	 * [12] the definitions, [13] the example sentences. Each section after [0] has its own try, so
	 * a missing section leaves its field at its default while the later ones are still filled. A
	 * failure in the outer parse or in [0][0] skips everything after it.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV3 (String jsonString, 
			String tag_color, String detail_color, String sentence_color) {
		TranslateResult result = new TranslateResult();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			
			// [0][0] holds translation and original, [0][1] the transliterations
			JSONArray json = jsonArray.getJSONArray(0);
			JSONArray translation = json.getJSONArray(0);
			result.trans = translation.getString(0);
			result.orign = translation.getString(1);
			
			// phonetic comes from [0][1][2] and phonetic2 from [0][1][3]. Each has its own try, so
			// an absent index leaves only that field null.
			if (json.length() >= 2) {
				JSONArray transliteration = json.getJSONArray(1);
				try {
					result.phonetic = transliteration.getString(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					result.phonetic2 = transliteration.getString(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				JSONArray entry = jsonArray.getJSONArray(1);
	            if (entry != null) {
			        // Each entry becomes a Dict with pos taken from its element 0. Terms are built
			        // only when the entry has at least four elements; otherwise terms is "".
			        for (int i=0; i<entry.length(); i++) {
				    	   JSONArray terms = entry.getJSONArray(i);
				    	   Dict dict = new Dict();
				    	   dict.pos = terms.getString(0);
				    	   StringBuffer term_sb = new StringBuffer();
				    	   
				    	   if (terms.length() >= 4) {
				    		   JSONArray jsonArray_terms = terms.getJSONArray(2);
				    		   for (int j=0; j<jsonArray_terms.length(); j++) {
				    			   StringBuffer sb = new StringBuffer();
				    			   // Each term has the shape [word, [reverse translations]]. For
				    			   // example, ["run", ["go","move"]] becomes
				    			   // "<strong>run</strong><br />go,move<br /><br />".
				    			   JSONArray term = jsonArray_terms.getJSONArray(j);
				    			   String entry_string = term.getString(0);
				    			   JSONArray entry_reverse_array = term.getJSONArray(1);
				    			   sb.append("<strong>").append(entry_string).append("</strong>");
				    			   sb.append("<br />");
				    			   for (int k=0; k<entry_reverse_array.length(); k++) {
				    				   sb.append(entry_reverse_array.getString(k));
				    				   if (k < entry_reverse_array.length() -1) {
				    					   sb.append(",");
				    				   }
				    			   }
				    			   sb.append("<br />");
				    			   sb.append("<br />");
				    			   term_sb.append(sb.toString());
				    		   }
				    		   
				    	   }
				    	   dict.terms = term_sb.toString();
				    	   result.dicts.add(dict);
			        }
	            } 
			} catch (Exception e){
			    e.printStackTrace();
			}
			
			// A reply without definitions at index 12 leaves definitions as the empty default.
			try {
			// Each group has the shape [tag, items]. The tag is printed in italic tag_color. From
			// each item, the method prints element 0, plus element 2 in detail_color when the item
			// has three or more elements.
			JSONArray defs = jsonArray.getJSONArray(12);
			StringBuffer def_sb = new StringBuffer();
			for (int i=0; i<defs.length(); i++) {
				JSONArray def_entry = defs.getJSONArray(i);
				String tag = def_entry.getString(0);
				
				def_sb.append("<i><font color='").append(tag_color).append("'>");
				def_sb.append(tag);
				def_sb.append("</font></i>");
				def_sb.append("<br />");
				JSONArray def = def_entry.getJSONArray(1);
				for (int j=0; j<def.length(); j++) {
					JSONArray def_item = def.getJSONArray(j);
					def_sb.append(def_item.getString(0));
					def_sb.append("<br />");
					if (def_item.length() >= 3 ) {
						def_sb.append("<font color='").append(detail_color).append("'>");
						def_sb.append(def_item.getString(2));
						def_sb.append("</font>");
					}
					def_sb.append("<br />");
					def_sb.append("<br />");
				}
			}
			
			result.definitions = def_sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				JSONArray sentences = jsonArray.getJSONArray(13);
				JSONArray sentence_array = sentences.getJSONArray(0);
				StringBuffer sb = new StringBuffer();
				// Caps output at five sentences: with eight available, i runs 0 to 4.
				for (int i=0; i < (sentence_array.length() > 5 ? 5 : sentence_array.length()); i++) {
				     JSONArray sentence = sentence_array.getJSONArray(i);
				     sb.append(sentence.getString(0));
				     sb.append("<br />");
				     sb.append("<br />");
				}
				result.sentences = sb.toString();
				// Recolors the bold markers already in the sentence text. With the default color,
				// "<b>x</b>" becomes "<b><font color='#FF297E'>x</font></b>".
				result.sentences = result.sentences.replace("<b>", String.format("<b><font color='%s'>", sentence_color)).replace("</b>", "</font></b>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns null if jsonString is not a JSON object, because the result is created only after
	 * that parse succeeds. A missing required key such as "trans" or "pos" jumps to the catch and
	 * returns whatever was filled so far.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV4 (String jsonString, 
			String tag_color, String detail_color, String sentence_color) {
		TranslateResult result = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			result = new TranslateResult();
			
			if (jsonObject.has("sentences")) {
				JSONArray jsonArray = jsonObject.getJSONArray("sentences");
				if (jsonArray != null) { 
					JSONObject json = jsonArray.getJSONObject(0);
					if (json != null) {
						result.trans = json.getString("trans");
						result.orign = json.getString("orig");
					}
					
					// Transliteration is read only when "sentences" has exactly two elements, and
					// errors here are swallowed without printing.
					if (jsonArray !=null && jsonArray.length() == 2) {
						try {
							json = jsonArray.getJSONObject(1);
							if (json != null && json.has("translit")) {
								result.phonetic = json.getString("translit");
							}
							if (json != null && json.has("src_translit")) {
								result.src_translit = json.getString("src_translit");
							}
						} catch (Exception e) {
						}
						
					}
				}
			}
			
			
			if (jsonObject.has("dict")) {
				JSONArray dicts = jsonObject.getJSONArray("dict");
				if (dicts != null) {
					for (int k=0; k<dicts.length(); k++) {
						JSONObject dict_object = dicts.getJSONObject(k);
						String pos = dict_object.getString("pos");
						Dict dict = new Dict();
						dict.pos = pos;
						JSONArray entry = dict_object.getJSONArray("entry");
						StringBuffer term_sb = new StringBuffer();
					        // Each entry object needs "word" and "reverse_translation". The word
					        // is rendered bold, then the comma-joined reverse translations in
					        // detail_color, then two breaks.
					        for (int i=0; i<entry.length(); i++) {
					        	JSONObject terms = entry.getJSONObject(i);
						    	   
						    	   StringBuffer sb = new StringBuffer();
						    	   sb.append("<strong>").append(terms.getString("word")).append("</strong>");
				    			   sb.append("<br />");
				    			   
				    			   JSONArray reverse_translation = terms.getJSONArray("reverse_translation");
				    			   sb.append("<font color='").append(detail_color).append("'>");
				    			   for (int i1=0; i1<reverse_translation.length(); i1++) {
				    				   sb.append(reverse_translation.getString(i1));
				    				   if (i1 < reverse_translation.length() -1) {
				    					   sb.append(",");
				    				   }
				    			   }
				    			   sb.append("</font>");
				    			   sb.append("<br />");
				    			   sb.append("<br />");
				    			   term_sb.append(sb.toString());
					        }
					        dict.terms = term_sb.toString();
			            
			            result.dicts.add(dict);
					}
				}
			} 
			
			// This parser does not read any definitions section; definitions is set to "".
			result.definitions = "";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Lines are rejoined with a newline after each, including the last; read errors are thrown
	 * to the caller.
	 */
	public static String toString(InputStream inputStream) throws Exception{  
	    StringBuilder outputBuilder = new StringBuilder();  
	    // A null stream yields "".
	    if (inputStream != null) {  
	        // Decodes as UTF-8 whatever charset the response declares.
	        BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream, "UTF-8"));
	        String line;
	        while ((line = reader.readLine()) != null) {  
	            outputBuilder.append(line).append('\n');  
	        }  
	    }  
	    return outputBuilder.toString();  
	}  	 
}
