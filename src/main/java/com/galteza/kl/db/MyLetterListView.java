package com.galteza.kl.db;

public class MyLetterListView extends android.view.View {
}
