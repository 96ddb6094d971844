/*
 * Holds the market comment list URL, built on ApiConfig.API_BASE_URL.
 */
package urls;

import config.ApiConfig;

public interface MarketCommentUrls {

    String MARKET_COMMENTS_LIST_URL = ApiConfig.API_BASE_URL + "market_comments/list_market_comment";
}
