/*
 * Holds an icon resource, a name string resource and two flags marking whether the entry opens or
 * closes a visual group, all set through the constructor.
 */
package com.tormenix.app.system.model

class SystemModel {
    var iconRes : Int = 0
    var nameStringRes: Int

    var isGroupFirst: Boolean = false
    var isGroupLast: Boolean = false


    constructor(iconRes: Int, nameStringRes: Int, isGroupFirst: Boolean = false, isGroupLast: Boolean = false)  {
        this.iconRes = iconRes
        this.nameStringRes = nameStringRes
        this.isGroupFirst = isGroupFirst
        this.isGroupLast = isGroupLast
    }
}
