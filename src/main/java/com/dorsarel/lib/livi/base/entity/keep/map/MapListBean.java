package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.List;

/** A mapList push: the saved maps. */
public class MapListBean {
    private List<MapDataBean> maps;

    public List<MapDataBean> getMaps() { return maps; }
}
