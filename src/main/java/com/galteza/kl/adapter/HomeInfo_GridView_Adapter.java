package com.galteza.kl.adapter;

public class HomeInfo_GridView_Adapter {
	public static abstract class MyAdapter extends android.widget.BaseAdapter {}
}
