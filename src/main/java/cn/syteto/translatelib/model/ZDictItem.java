package cn.syteto.translatelib.model;

public class ZDictItem {
	public String main;
}
