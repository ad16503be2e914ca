package ee.no99.sophokles.android;

import android.os.Bundle;

/**
 * The only screen: its layout holds the ContainerView, which switches between the app's views.
 */
public class Activity extends android.app.Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
    }
}
