package viva.reader.activity;

public class CategoryActivity extends BaseFragmentActivity {
}
