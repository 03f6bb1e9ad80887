/*
 * Starts image requests through the app.image.request loader while tying each request's owner to
 * one shared LifeManager, whose destroy listener cancels that owner's requests. A lazily created
 * singleton holds the manager, so all owners passed to load share it. load resolves a Context,
 * binds the owner, then hands both to the request loader.
 */
package app.base.image;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.AppContext;
import app.image.request.ImageRequest;

import com.dorsarel.lib.base.life.LifeManager;

/**
 * 本类提供的图片加载功能额外绑定了生命周期
 * <p>
 * 内部采用单例实现
 */
public class  ImageLoader {

    private static volatile ImageLoader instance;

    /**
     * The request loader is named in full because its simple name matches this class.
     */
    private LifeManager.DestroyListener lifeCallback = new LifeManager.DestroyListener() {
        @Override
        public void onDestroy(Object owner) {
            app.image.request.ImageLoader.cancel(owner);
        }
    };

    private LifeManager lifeManager = new LifeManager(lifeCallback);

    private ImageLoader() {

    }

    /**
     * Returns null once the request loader is initialized. Otherwise it prefers the application
     * context, then one taken from the owner, and throws RuntimeException if both are missing, for
     * example for a String owner before the app context is set.
     */
    private Context resolveContext(Object owner) {
        Context context;
        // 如果内部未提前初始化，则优先使用App的上下文，否则根据owner类型取上下文
        if (!app.image.request.ImageLoader.isInitialized()) {
            // 如果App已经初始化过上下文，那么直接用App的上下文
            Context appContext = AppContext.getApplication();
            if (appContext != null) {
                context = appContext;
            } else {
                if (owner instanceof Context) {
                    context = (Context) owner;
                } else if (owner instanceof Fragment) {
                    context = ((Fragment) owner).getContext();
                } else if (owner instanceof android.app.Fragment) {
                    context = ((android.app.Fragment) owner).getActivity();
                } else if (owner instanceof View) {
                    context = ((View) owner).getContext();
                } else {
                    context = null;
                }
            }
            if (context == null) {
                throw new RuntimeException("BaseGlid初始化失败，请确保首次调用with前已初始化过Context，" +
                        "例如在Application执行BaseApp.init(this)，这个上下文是用于加载等待图用的");
            }
        } else {
            // 已经提前初始化，就不需要上下文了
            context = null;
        }

        return context;
    }

    static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static ImageRequest load(Object owner) {
        ImageLoader l = getInstance();
        // Resolving first means a missing context throws before the owner is bound.
        Context context = l.resolveContext(owner);
        l.lifeManager.bind(owner);
        return app.image.request.ImageLoader.load(context, owner);
    }
}
