package com.galteza.kl.adapter;

public abstract class SalaryChooseAdapter extends android.widget.BaseAdapter {
}
