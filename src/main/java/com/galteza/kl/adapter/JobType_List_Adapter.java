package com.galteza.kl.adapter;

public class JobType_List_Adapter extends android.widget.SimpleAdapter {
}
