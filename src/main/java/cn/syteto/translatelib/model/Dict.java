package cn.syteto.translatelib.model;

public class Dict {
	public String pos;
	public String terms;
}
