/*
 * Registry implementation that RegistryProvider instantiates by class name. Its constructor also
 * installs A8 implementations into the DpTransferImpl and MapHelper singletons, so the first
 * successful registry lookup wires those up. Loaders are kept in a HashMap keyed by dp, and pages
 * in a list.
 */
package app.device.bridge;

import com.dorsarel.lib.livi.device.api.A8DpTransferImpl;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.MapHelper;
import com.dorsarel.lib.ty.device.api.dptransfer.DpTransferImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f implements PageRegistry {

    private Map<String, PageLoader<String>> loaders;
    private List<Page> pages;

    /**
     * Package-private, and reached through Class.forName(...).newInstance() called from the same
     * package.
     */
    f() {
        loaders = new HashMap<>();
        pages = new ArrayList<>();
        DpTransferImpl.getInstance().setA8DpTransfer(new A8DpTransferImpl());
        MapHelper.getInstance().setA8MapHelper(A8MapHelper.getInstance());

    }

    @Override
    public PageLoader<String> getLoader(String dp) {
        // Returns null for any key that has no loader.
        return loaders.get(dp);
    }

    @Override
    public List<Page> getPages() {
        // Returns the list field itself, so callers see and share later changes to it.
        return pages;
    }

}
