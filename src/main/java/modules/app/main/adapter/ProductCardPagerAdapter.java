/*
 * Pages product cards in a ViewPager and routes a tap on a card to the matching flow.
 * instantiateItem inflates a card, fills in its image, title, description and currency text from
 * the product at that position, adds it to the container, and returns the view itself as the page
 * key. destroyItem removes that view, and isViewFromObject compares by equality. The click handler
 * picks one of four outcomes: open a new entry directly, open a chat, open the subscription
 * dossier, or show a toast.
 */
package modules.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.User;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.jalsavex.conocete.R;
import app.common.util.AndroidUtils;
import app.tickets.ui.CategoryTicketsFragment;

import java.util.List;

public class ProductCardPagerAdapter extends PagerAdapter {
	/**
	 * A product with this WooCommerce id skips the stock and credit checks and calls
	 * openNewRendaLia directly.
	 */
	private int freeProductId = 9446;
	private Context context;
	private List<Product> products;
	/**
	 * Checked for service credits, and read for the chat issue ids, when a card is tapped.
	 */
	private User user;

	public ProductCardPagerAdapter(Context contex, List<Product> products, User user) {
		this.context = contex;
		this.products = products;	
		this.user = user;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so its size at call time is the page count.
		return products.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without attaching, because the view is added to the container explicitly before
		// being returned.
		View viewItem = inflater.inflate(R.layout.product_card_item, container, false);

		ImageView imageView = (ImageView)viewItem.findViewById(R.id.bannerIv);
		TextView productTitle = (TextView)viewItem.findViewById(R.id.titleTv);
		TextView productDescription = (TextView)viewItem.findViewById(R.id.descriptionTv);
		TextView productDate = (TextView)viewItem.findViewById(R.id.dateTv);
		TextView productTag = (TextView)viewItem.findViewById(R.id.tag_state_cornner_band);
		// The corner tag starts hidden and is shown only when the product reports it visible.
		productTag.setVisibility(View.GONE);

		final Product product = products.get(position); 
		final String productBannerUriSTr = product.getImageUriForStandByStatus();
		final int woocommerceId = product.woocommerce_id;
		final String stockStatus = product.stock_status;
		final String productTitleStr = product.getTitle();
		final String productDescriptionStr = product.getPrecioDescripcionHtml();
		final String productDateStr = product.getCurrency();
		final boolean productTagStr = product.isCornerTagVisible();
		
		if(productTagStr)
			productTag.setVisibility(View.VISIBLE);

		GlideRequestManagers.getRequestManagerFromView(imageView)
				.load(productBannerUriSTr)
				.dontAnimate()
				.error(R.drawable.ic_icon_tarot_black)
				.into(imageView);			
		productTitle.setText(productTitleStr);
		productDescription.setText(AndroidUtils.fromHtml(productDescriptionStr));
		productDate.setText(productDateStr);
		viewItem.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				CategoryTicketsFragment mCategoryTicketsFragment = new CategoryTicketsFragment();
				// Decision order: the free product comes first, regardless of stock. Out-of-stock
				// products then get a toast. In-stock products with a service credit for their id
				// open the chat, and those without one open the subscription dossier for the
				// fragment hosting the tapped view.
				if(woocommerceId == freeProductId)
					mCategoryTicketsFragment.getInstance().openNewRendaLia();
				else {				
					if(stockStatus.equals("instock")){
						if(User.findServiceCredit(user, Integer.toString(woocommerceId)) != null){
							String atc_issue_id;
							// The issue id comes from the user's profile according to the channel:
							// natal_chart uses natal_chart_issue_id, tarot uses tarot_issue_id,
							// and any other channel uses atc_issue_id.
							if(product.channel.equals("natal_chart"))
								atc_issue_id = user.getDatoPerfil("natal_chart_issue_id");
							else if(product.channel.equals("tarot"))
								atc_issue_id = user.getDatoPerfil("tarot_issue_id");
							else 
								atc_issue_id = user.getDatoPerfil("atc_issue_id");

							MessageChatActivity.start(context, atc_issue_id, product.name, product.channel, false, null);
						} else {
							// Abrir Dossier de Suscripcion
							DossierSuscripcionActivity.start(FragmentManager.findFragment(v), product);
						}
					}
					else {
						Toast.makeText(context, "Este Servicio estará disponible próximamente.", Toast.LENGTH_SHORT).show();
					}
				}	
			}	
		});
		container.addView(viewItem);
		return viewItem;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This comparison works because instantiateItem returns the page view itself as its key.
		return view.equals(object);
	}

}
