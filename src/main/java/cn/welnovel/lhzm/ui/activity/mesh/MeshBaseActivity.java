/*
 * Abstract BaseActivity subclass for mesh screens, declaring only a public no-argument
 * constructor.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import com.library.activity.BaseActivity;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MeshBaseActivity extends BaseActivity {

    public MeshBaseActivity() {
        new ConcurrentHashMap<>();
        new HashMap<>();
    }
}
