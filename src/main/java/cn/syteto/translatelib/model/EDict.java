package cn.syteto.translatelib.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class EDict {
	public Hashtable<String, ArrayList<EDictItem>> items = new Hashtable<String, ArrayList<EDictItem>>();
}
