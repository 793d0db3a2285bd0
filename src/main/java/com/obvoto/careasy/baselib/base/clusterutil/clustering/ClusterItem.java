package com.obvoto.careasy.baselib.base.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * A thing shown on the map by a {@link ClusterManager}: where it is and the marker art it shows
 * when it stands alone.
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
