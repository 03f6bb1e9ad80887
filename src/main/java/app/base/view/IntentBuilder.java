/*
 * Collects extras in one Bundle through chained put calls and turns them into an Intent with no
 * action or component set. The unnamed put methods write fixed keys ("Mode", "Parcelable",
 * "Serializable", "String"), so a receiver must read those same keys and a second call of one
 * method overwrites the first.
 */
package app.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 构造方法私有
 * 通过静态方法调用 create 来实例化
 */
public class IntentBuilder {

    private Bundle bundle = new Bundle();

    /**
     * 构造方法私有
     */
    private IntentBuilder() {

    }

    /**
     * 通过静态方法 create 来实例化，调用方式为：IntentBuilder.create()
     */
    public static IntentBuilder create() {
        return new IntentBuilder();
    }

    /**
     * 获取 Bundle 对象
     *
     * @return bundle
     */
    public Bundle getBundle() {
        // Returns the live Bundle, so changes made through it show up in any later build().
        return bundle;
    }

    public IntentBuilder putMode(int mode) {
        bundle.putInt("Mode", mode);
        return this;
    }

    public IntentBuilder putParcelable(Parcelable parcelable) {
        bundle.putParcelable("Parcelable", parcelable);
        return this;
    }

    public IntentBuilder putSerializable(Serializable serializable) {
        bundle.putSerializable("Serializable", serializable);
        return this;
    }

    public IntentBuilder putString(String str) {
        bundle.putString("String", str);
        return this;
    }

    public IntentBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public IntentBuilder putNamedParcelable(String key, Parcelable parcelable) {
        bundle.putParcelable(key, parcelable);
        return this;
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed for Bundle.putBoolean.
     */
    public IntentBuilder putBoolean(String key, Boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public IntentBuilder putNamedString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public IntentBuilder putParcelableArrayList(String key, ArrayList<Parcelable> parcelable) {
        bundle.putParcelableArrayList(key, parcelable);
        return this;
    }

    public Intent build() {
        // putExtras copies the bundle's entries into the new Intent, so one builder can build
        // several Intents.
        return new Intent().putExtras(bundle);
    }

}
