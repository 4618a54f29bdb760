package viva.reader.activity;

public class TabHome extends android.app.TabActivity {
}
