package viva.reader.activity;

public class InterestManagerActivity extends BaseFragmentActivity {
}
