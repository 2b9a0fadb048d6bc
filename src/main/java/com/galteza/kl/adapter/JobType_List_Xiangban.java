package com.galteza.kl.adapter;

public abstract class JobType_List_Xiangban extends android.widget.BaseAdapter {
}
