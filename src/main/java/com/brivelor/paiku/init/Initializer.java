/*
 * Fills the CommandExecutor singleton with pairs of numeric command tags and model classes. For
 * example, the withdrawal fragment tags its request 2046, which is paired here with
 * GetCurrentCommandModel. registerCommands fills the table. unregisterCommands empties it and then
 * has App unregister its activity. Tags start at 2001, skip 2002, and run without gaps from 2003
 * to 2095, which makes 94 entries.
 */
package com.brivelor.paiku.init;

import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.model.AddUserCollectionModel;
import com.brivelor.paiku.model.ClearHistorySearchDataModel;
import com.brivelor.paiku.model.ClearUserAllDataModel;
import com.brivelor.paiku.model.DeleteAddressModel;
import com.brivelor.paiku.model.GetAddressIdCardModel;
import com.brivelor.paiku.model.GetAddressListModel;
import com.brivelor.paiku.model.GetAgainPayModel;
import com.brivelor.paiku.model.GetAlphaListModel;
import com.brivelor.paiku.model.GetApplyDetailsModel;
import com.brivelor.paiku.model.GetAuctionByIdModel;
import com.brivelor.paiku.model.GetAuctionFilterListModel;
import com.brivelor.paiku.model.GetAuctionGoodsByKindModel;
import com.brivelor.paiku.model.GetAuctioneerDetailsModel;
import com.brivelor.paiku.model.GetAuctioneerListModel;
import com.brivelor.paiku.model.GetBankCardInfoModel;
import com.brivelor.paiku.model.GetBindAddressCardIdModel;
import com.brivelor.paiku.model.GetCardListModel;
import com.brivelor.paiku.model.GetCategoryAuctionModel;
import com.brivelor.paiku.model.GetCategoryFirstListModel;
import com.brivelor.paiku.model.GetCategoryGoodsListModel;
import com.brivelor.paiku.model.GetCategorySecondListModel;
import com.brivelor.paiku.model.GetCategroySecondModel;
import com.brivelor.paiku.model.GetCollectionListModel;
import com.brivelor.paiku.model.GetCreateOrderModel;
import com.brivelor.paiku.model.GetCurrentCommandModel;
import com.brivelor.paiku.model.GetDbOrRecommendModel;
import com.brivelor.paiku.model.GetDefaultModel;
import com.brivelor.paiku.model.GetFantasyDiscoveryModel;
import com.brivelor.paiku.model.GetFantasyGoodsDetailsModel;
import com.brivelor.paiku.model.GetFantasyHomeModel;
import com.brivelor.paiku.model.GetFantasyOrderListModel;
import com.brivelor.paiku.model.GetFantasyShopModel;
import com.brivelor.paiku.model.GetHistorySearchDataModel;
import com.brivelor.paiku.model.GetHomeBannerModel;
import com.brivelor.paiku.model.GetHomeDataModel;
import com.brivelor.paiku.model.GetHomeLuckLovesModel;
import com.brivelor.paiku.model.GetIndividuationListModel;
import com.brivelor.paiku.model.GetLuxuryCreateOrderModel;
import com.brivelor.paiku.model.GetLuxuryDetailsModel;
import com.brivelor.paiku.model.GetLuxuryGoodsLikeModel;
import com.brivelor.paiku.model.GetLuxuryHomeModel;
import com.brivelor.paiku.model.GetLuxuryNewGoodsModel;
import com.brivelor.paiku.model.GetLuxuryOrderDetailModel;
import com.brivelor.paiku.model.GetLuxuryOrderListModel;
import com.brivelor.paiku.model.GetLuxuryOrderPriceModel;
import com.brivelor.paiku.model.GetLuxuryStoryModel;
import com.brivelor.paiku.model.GetMakerInfoModel;
import com.brivelor.paiku.model.GetMallCreatOrderModel;
import com.brivelor.paiku.model.GetMallOrderDetailModel;
import com.brivelor.paiku.model.GetMatchingSearchModel;
import com.brivelor.paiku.model.GetMessageListModel;
import com.brivelor.paiku.model.GetMoreCategoryModel;
import com.brivelor.paiku.model.GetMoreGoodsModel;
import com.brivelor.paiku.model.GetOrderDetailsModel;
import com.brivelor.paiku.model.GetOrderPayMessModel;
import com.brivelor.paiku.model.GetPageAuctionModel;
import com.brivelor.paiku.model.GetPayMentLogModel;
import com.brivelor.paiku.model.GetPicInfoModel;
import com.brivelor.paiku.model.GetQueryChannelOrderListModel;
import com.brivelor.paiku.model.GetQueryImageModel;
import com.brivelor.paiku.model.GetQueryPayOrderModel;
import com.brivelor.paiku.model.GetQueryTransportModel;
import com.brivelor.paiku.model.GetRecommendListModel;
import com.brivelor.paiku.model.GetRegisterSmsModel;
import com.brivelor.paiku.model.GetSaveCardModel;
import com.brivelor.paiku.model.GetSearchModel;
import com.brivelor.paiku.model.GetThirdLoginIsexistModel;
import com.brivelor.paiku.model.GetThirdLoginModel;
import com.brivelor.paiku.model.GetTranslateModel;
import com.brivelor.paiku.model.GetTransprotDetailsModel;
import com.brivelor.paiku.model.GetUntiedBankCardModel;
import com.brivelor.paiku.model.GetUpdataVersionModel;
import com.brivelor.paiku.model.GetUserAuctionOrderModel;
import com.brivelor.paiku.model.GetUserIdCardListModel;
import com.brivelor.paiku.model.GetUserInfoModel;
import com.brivelor.paiku.model.GetUserVerifyModel;
import com.brivelor.paiku.model.GetValSecondFirstModel;
import com.brivelor.paiku.model.GetVerificationCodeModel;
import com.brivelor.paiku.model.GetVoucherDetailsModel;
import com.brivelor.paiku.model.GetVoucherListModel;
import com.brivelor.paiku.model.GetVoucherProvideStatusModel;
import com.brivelor.paiku.model.GoodsDetailsModel;
import com.brivelor.paiku.model.LoginModel;
import com.brivelor.paiku.model.ModifyPhoneModel;
import com.brivelor.paiku.model.QueryAuctionGoods;
import com.brivelor.paiku.model.RegisterModel;
import com.brivelor.paiku.model.SaveApplyDetailsModel;
import com.brivelor.paiku.model.SaveIndividuationListModel;
import com.brivelor.paiku.model.TestGetModel;
import com.brivelor.paiku.model.TestModel;
import com.brivelor.paiku.model.UpLoadHeaderModel;
import com.brivelor.paiku.model.UpLoadUserIdCardModel;
import com.brivelor.paiku.model.UpdataAddressModel;
import com.brivelor.paiku.model.UploadAppLyImageModel;

import framework.command.CommandExecutor;

public class Initializer {
	/**
	 * Each call registers the same 94 pairs. CommandExecutor decides what happens when a tag is
	 * registered a second time.
	 */
	public static void registerCommands() {
		if(App.getInstance() != null) {
		}
		// If getInstance returns null, the guard below skips every registration and the method
		// returns without a signal.
		CommandExecutor executor = CommandExecutor.getInstance();
		if(executor != null) {
			// Tag 2002 is never registered, so 2001 and 2003 are neighbouring entries.
			executor.registerCommand(2001, TestModel.class);
			// TestModel and TestGetModel take the first two tags and are registered like any other
			// model.
			executor.registerCommand(2003, TestGetModel.class);
			// Each tag appears once in this method, so a number missing here, such as 2002, has no
			// model in this table.
			executor.registerCommand(2004, LoginModel.class);
			executor.registerCommand(2005, QueryAuctionGoods.class);
			executor.registerCommand(2006, GetRegisterSmsModel.class);
			executor.registerCommand(2007, RegisterModel.class);
			executor.registerCommand(2008, GetVerificationCodeModel.class);
			executor.registerCommand(2009, GoodsDetailsModel.class);
			executor.registerCommand(2010, GetUserAuctionOrderModel.class);
			executor.registerCommand(2011, GetHomeDataModel.class);
			executor.registerCommand(2012, GetHomeBannerModel.class);
			// Luxury-named models are spread over 2013, 2021, 2022, 2031, 2035, 2038, 2049, 2051
			// and 2055, so they do not form one block of tags.
			executor.registerCommand(2013, GetLuxuryHomeModel.class);
			executor.registerCommand(2014, GetHomeLuckLovesModel.class);
			executor.registerCommand(2015, GetCategoryFirstListModel.class);
			// GetCategorySecondListModel at 2016 is a different class from GetCategroySecondModel
			// at 2070, so choose the tag by the exact class name.
			executor.registerCommand(2016, GetCategorySecondListModel.class);
			executor.registerCommand(2017, GetCategoryAuctionModel.class);
			executor.registerCommand(2018, GetPageAuctionModel.class);
			executor.registerCommand(2019, GetAuctioneerListModel.class);
			executor.registerCommand(2020, GetAuctionByIdModel.class);
			executor.registerCommand(2021, GetLuxuryNewGoodsModel.class);
			executor.registerCommand(2022, GetLuxuryStoryModel.class);
			executor.registerCommand(2023, GetAuctionGoodsByKindModel.class);
			executor.registerCommand(2024, GetAuctionFilterListModel.class);
			executor.registerCommand(2025, GetOrderDetailsModel.class);
			executor.registerCommand(2026, GetVoucherListModel.class);
			executor.registerCommand(2027, GetCollectionListModel.class);
			executor.registerCommand(2028, GetVoucherDetailsModel.class);
			executor.registerCommand(2029, GetVoucherProvideStatusModel.class);
			executor.registerCommand(2030, AddUserCollectionModel.class);
			executor.registerCommand(2031, GetLuxuryDetailsModel.class);
			executor.registerCommand(2032, GetAddressListModel.class);
			executor.registerCommand(2033, UpdataAddressModel.class);
			executor.registerCommand(2034, DeleteAddressModel.class);
			executor.registerCommand(2035, GetLuxuryOrderListModel.class);
			executor.registerCommand(2036, GetUserIdCardListModel.class);
			// Three order-creation classes each have their own tag: GetCreateOrderModel here,
			// GetLuxuryCreateOrderModel at 2049 and GetMallCreatOrderModel at 2089.
			executor.registerCommand(2037, GetCreateOrderModel.class);
			executor.registerCommand(2038, GetLuxuryOrderDetailModel.class);
			executor.registerCommand(2039, GetCardListModel.class);
			executor.registerCommand(2040, GetSaveCardModel.class);
			executor.registerCommand(2041, GetBankCardInfoModel.class);
			executor.registerCommand(2042, GetUserVerifyModel.class);
			executor.registerCommand(2043, GetUserInfoModel.class);
			executor.registerCommand(2044, GetUntiedBankCardModel.class);
			executor.registerCommand(2045, ModifyPhoneModel.class);
			// 2046 is the tag WithdrawDepositFragment sets on its withdrawal request and passes to
			// go. Changing the number or the class here breaks the pairing with that fragment.
			executor.registerCommand(2046, GetCurrentCommandModel.class);
			executor.registerCommand(2047, UpLoadHeaderModel.class);
			executor.registerCommand(2048, UpLoadUserIdCardModel.class);
			executor.registerCommand(2049, GetLuxuryCreateOrderModel.class);
			executor.registerCommand(2050, GetAddressIdCardModel.class);
			executor.registerCommand(2051, GetLuxuryOrderPriceModel.class);
			executor.registerCommand(2052, GetMessageListModel.class);
			executor.registerCommand(2053, GetOrderPayMessModel.class);
			// GetThirdLoginModel at 2054 and GetThirdLoginIsexistModel at 2056 are separated by
			// GetLuxuryGoodsLikeModel at 2055.
			executor.registerCommand(2054, GetThirdLoginModel.class);
			executor.registerCommand(2055, GetLuxuryGoodsLikeModel.class);
			executor.registerCommand(2056, GetThirdLoginIsexistModel.class);
			executor.registerCommand(2057, GetSearchModel.class);
			executor.registerCommand(2058, GetDbOrRecommendModel.class);
			executor.registerCommand(2059, GetTranslateModel.class);
			// GetTransprotDetailsModel at 2060 and GetQueryTransportModel at 2065 are separate
			// classes despite their near-identical names.
			executor.registerCommand(2060, GetTransprotDetailsModel.class);
			executor.registerCommand(2061, GetQueryImageModel.class);
			executor.registerCommand(2062, GetPayMentLogModel.class);
			executor.registerCommand(2063, GetQueryChannelOrderListModel.class);
			executor.registerCommand(2064, GetRecommendListModel.class);
			executor.registerCommand(2065, GetQueryTransportModel.class);
			executor.registerCommand(2066, GetAlphaListModel.class);
			executor.registerCommand(2067, GetQueryPayOrderModel.class);
			executor.registerCommand(2068, GetAuctioneerDetailsModel.class);
			// GetUpdataVersionModel is spelled the same way as UpdataAddressModel at 2033, and
			// imports and tags must use these names as written.
			executor.registerCommand(2069, GetUpdataVersionModel.class);
			// This is the second of the two category-second classes; see tag 2016.
			executor.registerCommand(2070, GetCategroySecondModel.class);
			executor.registerCommand(2071, GetDefaultModel.class);
			executor.registerCommand(2072, GetAgainPayModel.class);
			executor.registerCommand(2073, UploadAppLyImageModel.class);
			executor.registerCommand(2074, GetApplyDetailsModel.class);
			executor.registerCommand(2075, SaveApplyDetailsModel.class);
			executor.registerCommand(2076, GetIndividuationListModel.class);
			executor.registerCommand(2077, SaveIndividuationListModel.class);
			executor.registerCommand(2078, GetHistorySearchDataModel.class);
			executor.registerCommand(2079, ClearHistorySearchDataModel.class);
			executor.registerCommand(2080, ClearUserAllDataModel.class);
			executor.registerCommand(2081, GetMoreGoodsModel.class);
			executor.registerCommand(2082, GetMatchingSearchModel.class);
			executor.registerCommand(2083, GetCategoryGoodsListModel.class);
			// Fantasy-named models take 2084 to 2087 and 2092.
			executor.registerCommand(2084, GetFantasyHomeModel.class);
			executor.registerCommand(2085, GetFantasyGoodsDetailsModel.class);
			executor.registerCommand(2086, GetFantasyShopModel.class);
			executor.registerCommand(2087, GetFantasyDiscoveryModel.class);
			executor.registerCommand(2088, GetValSecondFirstModel.class);
			executor.registerCommand(2089, GetMallCreatOrderModel.class);
			executor.registerCommand(2090, GetMallOrderDetailModel.class);
			executor.registerCommand(2091, GetBindAddressCardIdModel.class);
			executor.registerCommand(2092, GetFantasyOrderListModel.class);
			executor.registerCommand(2093, GetMoreCategoryModel.class);
			executor.registerCommand(2094, GetMakerInfoModel.class);
			// 2095 is the highest tag. Every number here is unique, so a new model needs an unused
			// number such as 2096.
			executor.registerCommand(2095, GetPicInfoModel.class);
		}
	}

	/**
	 * Empties the command table through CommandExecutor first and only then has App unregister its
	 * activity.
	 */
	public static void unregisterCommands() {
		CommandExecutor.getInstance().unregisterAllCommand();
		App.getInstance().unregisterActivity();
	}

}
