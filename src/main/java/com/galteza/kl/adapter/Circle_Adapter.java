package com.galteza.kl.adapter;

public abstract class Circle_Adapter extends android.widget.BaseAdapter {
}
