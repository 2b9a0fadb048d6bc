package com.galteza.kl.adapter;

public abstract class Job_Showtype_Adapter extends android.widget.BaseAdapter {
}
