package com.tormenix.app.other.image

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Results come back through callBack as an Intent whose "select_result" extra holds a string array
 * list of file paths. The Int that callBack returns is not used here. The defaults give the
 * no-argument constructor with which the framework recreates the fragment: it launches nothing.
 */
class PhotoSelector constructor(private val maxCount: Int = 0, private val callBack: (Intent) -> Int = { 0 }) :
    Fragment() {
    companion object {

        // Adds a UI-less fragment that opens the system photo picker and reports the chosen file paths.
        fun selectPhoto(
            manager: FragmentManager?,
            maxCount: Int,
            callBack: (Intent) -> Int
        ) {
            // With a null manager nothing is added, and callBack is never invoked.
            if (manager != null) {
                val picker = PhotoSelector(maxCount, callBack)
                manager.beginTransaction().add(picker, "selector")
                    .commit()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A maxCount above 1 uses the multi-item picker, which rejects a maximum of 1 or less.
        // Exactly 1 uses the single picker. Zero or negative registers and launches nothing.
        if (maxCount > 1) {
            // The picker is registered in onCreate because the Activity Result API requires
            // registration before the fragment is started.
            val getContent = registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(
                    maxCount
                )
            ) { uris ->
                val paths: MutableList<String> = ArrayList()
                // URIs that FileUtils cannot turn into a path are skipped, so the list can be
                // shorter than the selection. An empty selection still invokes callBack.
                for (uri in uris) {
                    val path = FileUtils.getPath(requireContext(), uri)
                    path?.let { paths.add(it) }
                }
                val intent = Intent()
                intent.putStringArrayListExtra(
                    "select_result",
                    ArrayList(paths)
                )
                callBack.invoke(intent)
            }

            getContent.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else if (maxCount == 1) {
            val getContent = registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                if (uri != null) {
                    val paths = arrayOf(
                        FileUtils.getPath(
                            requireContext(),
                            uri
                        )
                    )
                    val intent = Intent()
                    intent.putStringArrayListExtra(
                        "select_result",
                        ArrayList(paths.filterNotNull())
                    )
                    callBack.invoke(intent)
                }
            }
            getContent.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

}
