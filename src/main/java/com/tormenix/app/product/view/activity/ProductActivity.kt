/*
 * Shows the products of one product type taken from the launching intent. initView inflates the
 * layout, installs the title bar and keeps the productType and productRv views, which initData
 * then needs. initData reads the ProductTypeModel extra, wires the list and asks the presenter to
 * load products, showing a progress dialog until showProductTypeProducts fills the adapter and
 * dismisses it.
 */
package com.tormenix.app.product.view.activity

import android.app.ProgressDialog
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R
import com.tormenix.app.product.model.ProductModel
import com.tormenix.app.product.model.ProductTypeModel
import com.tormenix.app.titlebar.TitleBar

import app.product.adapter.ProductUrlAdapter

import base.BaseMvpActivity

import util.DensityUtils


import decoration.DividerDecoration

import product.ProductTypePresenter as ProductPresenter
import product.ProductTypeView as ProductView

class ProductActivity : BaseMvpActivity<ProductPresenter, ProductView>(),
    ProductView {

    companion object {
        /**
         * Key of the parcelable ProductTypeModel extra; the launching intent must use the same
         * key.
         */
        private const val PRODUCT_TYPE_KEY = "product_type_model"
    }

    lateinit var productType: TextView
    lateinit var productRv: RecyclerView
    private var productTypeModel: ProductTypeModel? = null
    private val productAdapter by lazy {
        ProductUrlAdapter(this)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    override fun createPresenter(): ProductPresenter {
        // Each call builds a new ProductPresenter bound to this view; initData takes the screen's
        // own one through getPresenter.
        return ProductPresenter(this)
    }

    override fun showProductTypeProducts(list: List<ProductModel>) {
        progressDialog?.dismiss()
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        productAdapter.setProducts(list as ArrayList<ProductModel>)
    }

    override fun initView() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.product_activity, null)
        rootView.findViewById<TitleBar>(R.id.titleBar).apply {
            setTitleBar(this)
        }

        productType = rootView.findViewById(R.id.productType)
        productRv = rootView.findViewById(R.id.productRv)
        setContentView(rootView)
    }

    override fun initData() {
        intent?.let {
            // Without this extra, productTypeModel stays null and the block below is skipped, so
            // no dialog shows and nothing loads.
            productTypeModel = it.getParcelableExtra<ProductTypeModel>(PRODUCT_TYPE_KEY)
        }

        getTitleBar().setOnBackClickListener {
            finish()
        }

        productRv.layoutManager = layoutManager
        productRv.adapter = productAdapter
        // Dividers are 3 dp high and inset 20 dp from each side.
        productRv.addItemDecoration(
            DividerDecoration.Builder()
                .setHeight(DensityUtils.dip2px(this, 3))
                .setColor(resources.getColor(R.color.list_divider_color))
                .setLeftMargin(DensityUtils.dp2px(20F))
                .setRightMargin(DensityUtils.dp2px(20F))
                .build()
        )

        productTypeModel?.let {
            productType.text = it.name
            progressDialog?.show()
            getPresenter().loadProducts(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates the dialog if it was never shown, then dismisses
        // it.
        progressDialog?.dismiss()
    }
}
