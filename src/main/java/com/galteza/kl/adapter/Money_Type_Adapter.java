package com.galteza.kl.adapter;

public abstract class Money_Type_Adapter extends android.widget.BaseAdapter {
}
