/*
 * Plain holder of two resource ids and two group-position flags defaulting to false.
 */
package com.torravel.foreign.system.model

class SystemModel(
    var iconRes:Int,
    var nameStringRes:Int,
    var isGroupFirst:Boolean=false,
    var isGroupLast:Boolean=false
)
