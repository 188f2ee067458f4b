/*
 * Plain holder of an id, image, caption and position, looked up by OnlineMapPlace.
 */
package com.alvetra.caponate.kt.model.section.onlinemap

import com.google.android.gms.maps.model.LatLng
import com.alvetra.caponate.kt.model.resource.ImageResource

class MapCollectionItem(
        var id: Int,
        var imageResource: ImageResource,
        var text: String,
        var latLng: LatLng
)
