/*
 * Supplies the pages of a rolling banner. Each page is an inflated ImageView showing either the
 * bundled default cover or a remotely loaded image. Tapping a page opens a photo preview of the
 * whole list at that position.
 */
package com.minevo.doudou.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.minevo.doudou.R
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.doudou.user.PhotoPreviewActivity

class BannerAdapter(private val context: Context) : com.jude.rollviewpager.a.b() {

    private val inflater: LayoutInflater
    private val imageUrls = ArrayList<String>()

    init {
        // Seeds one marker entry so the banner has a page before setData runs. Method a checks for
        // this marker to show the local drawable.
        imageUrls.add("default_cover")
        inflater = LayoutInflater.from(context)
    }

    override fun a(container: ViewGroup, position: Int): View {
        val imageView = inflater.inflate(R.layout.item_userinfo_banner, container, false) as ImageView
        if (imageUrls!![position] == "default_cover") {
            imageView.setImageResource(R.drawable.default_cover)
        } else {
            ImageLoader.loadPlaceholderImage(context, imageUrls!![position], imageView, R.drawable.default_cover)
        }
        imageView.setOnClickListener {
            PhotoPreviewActivity.start(context, imageUrls, position)
        }
        return imageView
    }

    override fun getCount(): Int {
        return this.imageUrls!!.size
    }

    /**
     * Replaces the whole list. A null argument leaves it empty with zero pages, and the marker
     * entry is not added back.
     */
    fun setData(imgUrls: List<String>?) {
        this.imageUrls.clear()
        if (imgUrls != null) {
            this.imageUrls.addAll(imgUrls)
        }
        notifyDataSetChanged()
    }
}
