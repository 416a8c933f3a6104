package cn.syteto.translatelib.model;

public class EDictItem {
	public String tr;
	public String example;
}
