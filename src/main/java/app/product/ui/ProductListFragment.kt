/*
 * Shows a list of products in a RecyclerView under a title bar, following a presenter/view split.
 * createView inflates the layout, adds a gap between rows, and then setupViews attaches the layout
 * manager and adapter and asks the fragment's presenter to load. The presenter answers through
 * showProducts, which hands the list to the adapter. The adapter is built lazily on first use, so
 * recyclerView must already be assigned when the adapter is first touched.
 */
package app.product.ui

import app.product.adapter.OldProductAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.product.model.ProductModel
import com.tormenix.app.titlebar.TitleBar
import decoration.DividerDecoration
import util.DensityUtils
import product.ProductListPresenter
import product.ProductListView
import text.StringUtils

class ProductListFragment : BaseMvpFragment<ProductListPresenter, ProductListView>(), ProductListView {

    lateinit var recyclerView : RecyclerView
    lateinit var mTitleBar : TitleBar

    /**
     * Built on first access, which happens in setupViews after createView has assigned
     * recyclerView; touching it earlier would fail on the uninitialised lateinit field.
     */
    val adapter: OldProductAdapter by lazy {
        OldProductAdapter(requireContext(), recyclerView, createPresenter())
    }

    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val root = inflater.inflate(R.layout.old_product_fragment, null)

        recyclerView = root.findViewById(R.id.product_rv)
        // Rows are separated by a 5 dp gap, converted to pixels for the current display density.
        recyclerView.addItemDecoration(
            DividerDecoration.Builder()
                .setSize(DensityUtils.dpToPx(requireActivity(), 5))
                .setColor(resources.getColor(R.color.list_divider_color))
                .build()
        )

        mTitleBar = root.findViewById(R.id.titleBar)

        setupListeners()
        setupViews()

        return root
    }

    private fun setupViews() {
        mTitleBar?.let {
            it.titleTv.text = StringUtils.getString(context, R.string.tabtar_product_title, R.string.app_name)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // the fragment's own presenter, the one that follows its lifecycle, starts the load
        getPresenter().loadProducts()
    }

    private fun setupListeners() {

    }

    /**
     * Returns a new instance on every call, so the adapter holds a presenter separate from the
     * fragment's own one, which setupViews uses for the load.
     */
    override fun createPresenter(): ProductListPresenter {
        return ProductListPresenter(this)
    }

    override fun showProducts(list: ArrayList<ProductModel>) {
        adapter.setProducts(list)
    }

}
