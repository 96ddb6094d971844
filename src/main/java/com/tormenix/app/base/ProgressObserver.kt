package com.tormenix.app.base

import android.content.Context

/**
 * An observer that shows the loading dialog while its request runs (BaseObserver with a context
 * does), for callers that choose between a quiet observer and this one.
 */
open class ProgressObserver<T>(context: Context) : BaseObserver<T>(context)
