package cn.syteto.translatelib.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class ZDict {
	public Hashtable<String, ArrayList<ZDictItem>> items = new Hashtable<String, ArrayList<ZDictItem>>();
}
