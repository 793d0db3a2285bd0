package com.obvoto.careasy.baselib.base.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Items that stand close together at the map's zoom and are shown as one marker.
 */
public interface Cluster<T extends ClusterItem> {

    /** The centre of the items. */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
