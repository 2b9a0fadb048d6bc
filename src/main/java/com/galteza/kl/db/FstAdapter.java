package com.galteza.kl.db;

public abstract class FstAdapter extends android.widget.BaseAdapter {
}
