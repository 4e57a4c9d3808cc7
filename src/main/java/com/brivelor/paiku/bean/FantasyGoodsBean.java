/*
 * Models one goods detail response as a tree of nested beans: the outer bean holds the main goods
 * record (MallGoodsEntity), other goods from the same shop, goods browsed alongside it, the
 * picture list, an exchange rate and collection flags, while MallGoodsSpectionBean holds a
 * two-level spec tree of ValFirstList entries that each carry ValSecondList options with their own
 * price and stock. All nested types are non-static inner classes, so each instance is tied to an
 * instance of its enclosing class. Every method is a plain getter or setter; no price, rate or
 * stock is computed or checked here.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 具体商品详情
 */

public class FantasyGoodsBean implements Serializable {
	/**商品信息返回*/
	private MallGoodsEntity mallGoodsEntity;
	/**该商品店其他商品*/
	private List<HomeDataBean> mallShopGoods;
	/**浏览这个商品也浏览了*/
	private List<HomeDataBean> browseSimilarGoods;
	/**商品的规格*/
	private MallGoodsSpectionBean mallGoodsSpectionBean;

	/**商品的详情图片List类型*/
	private List<AuctionGoodsPicBean> picList;
	/**汇率*/
	private double priceRate;
	/**是否收藏商品*/
	private String isCollectionGoods;
	/**
	 * isCollectionGoods and isCollectionShop are String flags independent of MallGoodsEntity's
	 * isCol and collectionStatus; nothing keeps the outer and inner flags in agreement.
	 */
	private String isCollectionShop;
	/**中文简要描述*/
	private String overviewCh;
	/**
	 * Being a non-static inner class, MallGoodsEntity holds a hidden reference to its enclosing
	 * FantasyGoodsBean, so outside code must create it as outerBean.new MallGoodsEntity(), and
	 * Java serialization of an entity also writes that enclosing bean, which is why the outer
	 * class must stay Serializable.
	 */
	public class MallGoodsEntity implements Serializable{

		/**商品ID*/
		private String id;
		/**商户ID*/
		private String shopId;

		/**商品分类ID*/
		private String categoryCode;
		/**商品名称*/
		private String goodsName;
		/**中文名*/
		private String goodsNameCh;
		/***商品原始价格*/
		private double price ;
		/**商品折扣后的价格*/
		private double priceDiscount;
		/**运费*/
		private double freight;
		/**供应链编码*/
		private String syncFlag;

		/**商品图片*/
		private String picUrl;

		/**缩略图*/
		private String thumbnailUrl;

		/**商品图片组*/
		private String goodsPics;

		/**商品描述*/
		private String goodsDesc;
		/**中文描述*/
		private String goodsDescCh;

		/**商品来源*/
		private String goodsSource;

		/**价格单位*/
		private String priceUnit;

		/**邮费币种*/
		private String freightUnit;

		/**库存*/
		private int inventoryNum;

		/**活动开始时间*/
		private String startDate;

		/**活动结束时间*/
		private String  endDate;

		/**序号*/
		private int seqNum;

		/**商品跳转链接*/
		private String goodsUrl;

		/**创建时间*/
		private long  createTime;

		/**创建人*/
		private String createUser;

		/**更新时间*/
		private String updateTime;

		/**修改人*/
		private String updateUser;

		/**商品状态*/
		private int status;

		/**删除标志*/
		private int deleteStatus;

		/**商品信息来源*/
		private int dataSource;

		/**内容*/
		private String content;

		/**排序号*/
		private int orderNum;

		/**分类路径*/
		private String categoryPath;

		/**商品性别*/
		private String sex;

		/**售价（人民币）*/
		private double priceRmb;

		/**
		 * primaryPrice and priceRmbDouble are independent doubles beside price, priceDiscount and
		 * priceRmb; no setter derives one from another, and an unset double reads 0.0, the same as
		 * an explicit zero.
		 */
		private double primaryPrice;
		private double priceRmbDouble;

		public double getPriceRmbDouble() {
			return priceRmbDouble;
		}

		public void setPriceRmbDouble(double priceRmbDouble) {
			this.priceRmbDouble = priceRmbDouble;
		}

		/**店铺地址*/
		private String address;
		/**更新标志*/
		private String updateFlag;

		/**logo*/
		private String logo;
		/**店铺名*/
		private String shopName;
		/**overview*/
		private String overview;

		public double getPrimaryPrice() {
			return primaryPrice;
		}

		public void setPrimaryPrice(double primaryPrice) {
			this.primaryPrice = primaryPrice;
		}
		//收藏情况
		private String collectionStatus;
		//星星数量
		private int starNum;
		//商品所在国家
		private String fromCountry;
		//一级类目名
		private String categoryName;
		//类目全路径
		private String categoryNameAll;
		//是否有2级类目
		private String isHaveSecond;
		//中文简要描述
		private String overviewCh;

		//是否收藏
		private String isCol;

		/**商品ID*/
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}

		/**商户ID*/
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getShopId() {
			return shopId;
		}

		/**分类code一级类目号*/
		public void setCategoryCode(String categoryCode) {
			// categoryCode, categoryPath, categoryName, categoryNameAll and isHaveSecond are
			// stored separately, so a caller changing the category must update each one itself.
			this.categoryCode = categoryCode;
		}
		public String getCategoryCode() {
			return categoryCode;
		}

		/**商品名称*/
		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
		public String getGoodsName() {
			return goodsName;
		}

		/**商品图片*/
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		public String getPicUrl() {
			return picUrl;
		}

		/**缩略图*/
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		/**商品图片组*/
		public void setGoodsPics(String goodsPics) {
			this.goodsPics = goodsPics;
		}
		public String getGoodsPics() {
			return goodsPics;
		}

		/**商品描述*/
		public void setGoodsDesc(String goodsDesc) {
			this.goodsDesc = goodsDesc;
		}
		public String getGoodsDesc() {
			return goodsDesc;
		}

		/**商品来源*/
		public void setGoodsSource(String goodsSource) {
			this.goodsSource = goodsSource;
		}
		public String getGoodsSource() {
			return goodsSource;
		}

		/**价格单位*/
		public void setPriceUnit(String priceUnit) {
			this.priceUnit = priceUnit;
		}
		public String getPriceUnit() {
			return priceUnit;
		}

		/**运费单位*/
		public void setFreightUnit(String freightUnit) {
			this.freightUnit = freightUnit;
		}
		public String getFreightUnit() {
			return freightUnit;
		}

		/**库存*/
		public void setInventoryNum(int inventoryNum) {
			this.inventoryNum = inventoryNum;
		}
		/**
		 * inventoryNum is a primitive int, so when never set it reads 0 and cannot be told apart
		 * from a real stock of zero.
		 */
		public int getInventoryNum() {
			return inventoryNum;
		}

		/**活动开始时间*/
		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}
		public String getStartDate() {
			return startDate;
		}

		/**活动结束时间*/
		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
		public String getEndDate() {
			return endDate;
		}

		/**序号*/
		public void setSeqNum(int seqNum) {
			this.seqNum = seqNum;
		}
		public int getSeqNum() {
			return seqNum;
		}

		/**商品跳转链接*/
		public void setGoodsUrl(String goodsUrl) {
			this.goodsUrl = goodsUrl;
		}
		public String getGoodsUrl() {
			return goodsUrl;
		}

		/**创建时间*/
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		/**
		 * createTime is held as a long while updateTime is a String, so the two timestamps need
		 * different handling when compared or formatted.
		 */
		public long getCreateTime() {
			return createTime;
		}

		/**创建人*/
		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}
		public String getCreateUser() {
			return createUser;
		}

		/**更新时间*/
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public String getUpdateTime() {
			return updateTime;
		}

		/**修改人*/
		public void setUpdateUser(String updateUser) {
			this.updateUser = updateUser;
		}
		public String getUpdateUser() {
			return updateUser;
		}

		/**商品状态*/
		public void setStatus(int status) {
			this.status = status;
		}
		/**
		 * status, deleteStatus and dataSource are bare int codes; this class defines no constants
		 * for them, accepts any value and defaults each to 0.
		 */
		public int getStatus() {
			return status;
		}

		/**删除标志*/
		public void setDeleteStatus(int deleteStatus) {
			this.deleteStatus = deleteStatus;
		}
		public int getDeleteStatus() {
			return deleteStatus;
		}

		/**商品来源*/
		public void setDataSource(int dataSource) {
			this.dataSource = dataSource;
		}
		public int getDataSource() {
			return dataSource;
		}

		/**内容*/
		public void setContent(String content) {
			this.content = content;
		}
		public String getContent() {
			return content;
		}

		/**排序号*/
		public void setOrderNum(int orderNum) {
			this.orderNum = orderNum;
		}
		public int getOrderNum() {
			return orderNum;
		}

		/**分类路径*/
		public void setCategoryPath(String categoryPath) {
			this.categoryPath = categoryPath;
		}
		public String getCategoryPath() {
			return categoryPath;
		}

		/**商品性别*/
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getSex() {
			return sex;
		}

		/**售价（人民币）*/
		public void setPriceRmb(double priceRmb) {
			this.priceRmb = priceRmb;
		}
		public double getPriceRmb() {
			return priceRmb;
		}

		/**更新标志*/
		public void setUpdateFlag(String updateFlag) {
			this.updateFlag = updateFlag;
		}
		public String getUpdateFlag() {
			return updateFlag;
		}

		/**供应链编码*/
		public void setSyncFlag(String syncFlag) {
			this.syncFlag = syncFlag;
		}
		public String getSyncFlag() {
			return syncFlag;
		}

		public void setOverview(String overview) {
			this.overview = overview;
		}
		public String getOverview() {
			return overview;
		}

		/**店铺名*/
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public String getShopName() {
			return shopName;
		}

		/**店铺地址*/
		public void setAddress(String address) {
			this.address = address;
		}
		public String getAddress() {
			return address;
		}

		/**店铺logo*/
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getLogo() {
			return logo;
		}

		/**商品中文名*/
		public void setGoodsNameCh(String goodsNameCh) {
			this.goodsNameCh = goodsNameCh;
		}
		public String getGoodsNameCh() {
			return goodsNameCh;
		}

		/**商品中文描述*/
		public void setGoodsDescCh(String goodsDescCh) {
			this.goodsDescCh = goodsDescCh;
		}
		public String getGoodsDescCh() {
			return goodsDescCh;
		}

		/**收藏信息*/
		public void setCollectionStatus(String collectionStatus) {
			this.collectionStatus = collectionStatus;
		}
		public String getCollectionStatus() {
			return collectionStatus;
		}

		/**星星数量*/
		public void setStarNum(int starNum) {
			this.starNum = starNum;
		}
		public int getStarNum() {
			return starNum;
		}

		/**产地*/
		public void setFromCountry(String fromCountry) {
			this.fromCountry = fromCountry;
		}
		public String getFromCountry() {
			return fromCountry;
		}

		/**一级类目名*/
		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
		public String getCategoryName() {
			return categoryName;
		}

		/**全分类路径*/
		public void setCategoryNameAll(String categoryNameAll) {
			this.categoryNameAll = categoryNameAll;
		}
		public String getCategoryNameAll() {
			return categoryNameAll;
		}

		/**是否有2级分类*/
		public void setIsHaveSecond(String isHaveSecond) {
			this.isHaveSecond = isHaveSecond;
		}
		public String getIsHaveSecond() {
			return isHaveSecond;
		}

		/**中文简要描述*/
		public void setOverviewCh(String overviewCh) {
			this.overviewCh = overviewCh;
		}
		public String getOverviewCh() {
			return overviewCh;
		}
		//返回的汉化值
		private String freightStr;
		/**
		 * freightStr holds a text form of the freight beside the numeric freight field; setting
		 * one never updates the other, so callers that change the freight must set both.
		 */
		public void setFreightStr(String freightStr) {
			this.freightStr = freightStr;
		}
		public String getFreightStr() {
			return freightStr;
		}
		private String priceStr;
		/**
		 * priceStr is kept the same way, separately from price, priceDiscount and priceRmb.
		 */
		public void setPriceStr(String priceStr) {
			this.priceStr = priceStr;
		}
		public String getPriceStr() {
			return priceStr;
		}
		//返回是否收藏
		public void setIsCol(String isCol) {
			// isCol and collectionStatus both describe collection state but are separate fields;
			// neither setter touches the other.
			this.isCol = isCol;
		}

		public String getIsCol() {
			return isCol;
		}
		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getPriceDiscount() {
			return priceDiscount;
		}

		/**
		 * setPriceDiscount stores the value as given; no check ties it to price, so a discounted
		 * price above the original is accepted.
		 */
		public void setPriceDiscount(double priceDiscount) {
			this.priceDiscount = priceDiscount;
		}

		public double getFreight() {
			return freight;
		}

		public void setFreight(double freight) {
			this.freight = freight;
		}

	}

	/**该商铺商品对象*/
	public MallGoodsEntity getMallGoodsEntity() {
		return mallGoodsEntity;
	}

	/**
	 * The entity passed in keeps its link to whichever FantasyGoodsBean created it, which need not
	 * be this one.
	 */
	public void setMallGoodsEntity(MallGoodsEntity mallGoodsEntity) {
		this.mallGoodsEntity = mallGoodsEntity;
	}

	/**商铺其他商品信息*/
	public List<HomeDataBean> getMallShopGoods() {
		return mallShopGoods;
	}

	public void setMallShopGoods(List<HomeDataBean> mallShopGoods) {
		this.mallShopGoods = mallShopGoods;
	}

	/**浏览过类似的商品*/
	public List<HomeDataBean> getBrowseSimilarGoods() {
		return browseSimilarGoods;
	}

	public void setBrowseSimilarGoods(List<HomeDataBean> browseSimilarGoods) {
		this.browseSimilarGoods = browseSimilarGoods;
	}

	/**商品的规格*/
	public MallGoodsSpectionBean getMallGoodsSpectionBean() {
		return mallGoodsSpectionBean;
	}

	public void setMallGoodsSpectionBean(MallGoodsSpectionBean mallGoodsSpectionBean) {
		this.mallGoodsSpectionBean = mallGoodsSpectionBean;
	}

	/**商品的详情图片*/
	public List<AuctionGoodsPicBean> getPicList() {
		return picList;
	}

	public void setPicList(List<AuctionGoodsPicBean> picList) {
		this.picList = picList;
	}

	/**
	 * priceRate is only stored here; no method in this class applies it to any price.
	 */
	public double getPriceRate() {
		return priceRate;
	}

	public void setPriceRate(double priceRate) {
		this.priceRate = priceRate;
	}

	public String getIsCollectionGoods() {
		return isCollectionGoods;
	}

	public void setIsCollectionGoods(String isCollectionGoods) {
		this.isCollectionGoods = isCollectionGoods;
	}

	public String getIsCollectionShop() {
		return isCollectionShop;
	}

	public void setIsCollectionShop(String isCollectionShop) {
		this.isCollectionShop = isCollectionShop;
	}

	public String getOverviewCh() {
		return overviewCh;
	}

	/**
	 * This overviewCh is separate from MallGoodsEntity's overviewCh; setting one leaves the other
	 * unchanged.
	 */
	public void setOverviewCh(String overviewCh) {
		this.overviewCh = overviewCh;
	}

	/**
	 * Holds the goods specifications in two levels: nameFirst and nameSecond pair with the
	 * valFirst and valSecond values in the nested lists, and valFirstList holds one entry per
	 * first-level value, each carrying its second-level options. As a non-static inner class,
	 * creating it needs a FantasyGoodsBean instance.
	 */
	public class MallGoodsSpectionBean implements Serializable{
		/**规格类型*/
		private String nameFirst;
		/**规格内容*/
		private String nameSecond;
		/**内容集合*/
		private List<ValFirstList> valFirstList;

		public String getNameFirst() {
			return nameFirst;
		}

		public void setNameFirst(String nameFirst) {
			this.nameFirst = nameFirst;
		}

		public String getNameSecond() {
			return nameSecond;
		}

		public void setNameSecond(String nameSecond) {
			this.nameSecond = nameSecond;
		}

		public List<ValFirstList> getValFirstList() {
			return valFirstList;
		}

		public void setValFirstList(List<ValFirstList> valFirstList) {
			this.valFirstList = valFirstList;
		}

		/**
		 * Each ValFirstList carries one first-level value in valFirst plus two lists for its
		 * second level; creating one needs an enclosing MallGoodsSpectionBean, which in turn needs
		 * a FantasyGoodsBean.
		 */
		public class ValFirstList implements Serializable{
			/**规格类型*/
			private String valFirst;
			/**规格ID*/
			private List<String> valSecondId;
			/**规格名称*/
			private List<ValSecondList> valSecondList;

			public String getValFirst() {
				return valFirst;
			}

			public void setValFirst(String valFirst) {
				this.valFirst = valFirst;
			}

			/**
			 * valSecondId is a list of plain strings kept apart from valSecondList, whose entries
			 * have their own id; nothing here keeps the two lists the same length or order.
			 */
			public List<String> getValSecondId() {
				return valSecondId;
			}

			public void setValSecondId(List<String> valSecondId) {
				this.valSecondId = valSecondId;
			}

			public List<ValSecondList> getValSecondList() {
				return valSecondList;
			}

			public void setValSecondList(List<ValSecondList> valSecondList) {
				this.valSecondList = valSecondList;
			}

			/**
			 * Holds one second-level option with its own id, name, prices, stock, discount and
			 * memo; it sits three levels deep, so creating one needs a ValFirstList, a
			 * MallGoodsSpectionBean and a FantasyGoodsBean.
			 */
			public class ValSecondList  implements Serializable{

				//规格ID
				private String id;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				//规格名
				private String valSecond;

				public String getValSecond() {
					return valSecond;
				}

				public void setValSecond(String valSecond) {
					this.valSecond = valSecond;
				}
				/**
				 * This price belongs to the option and is separate from MallGoodsEntity's price;
				 * it reads 0.0 when unset.
				 */
				private double price;

				public double getPrice() {
					return price;
				}

				public void setPrice(double price) {
					this.price = price;
				}

				/**库存*/
				private int stock;

				/**
				 * stock defaults to 0 when not supplied, so an option missing this value looks the
				 * same as one with no stock.
				 */
				public int getStock() {
					return stock;
				}

				public void setStock(int stock) {
					this.stock = stock;
				}

				/**
				 * primaryPrice, discount and priceRmb are stored as given; discount is not applied
				 * to price or priceRmb anywhere in this class.
				 */
				private double primaryPrice;
				/**规格备注*/
				private String memo;
				/**卖家折扣*/
				private double discount;

				/**
				 * getPriceRmb reads a field declared a few lines below; Java fields are visible
				 * throughout the class, so the order does not matter.
				 */
				public double getPriceRmb() {
					return priceRmb;
				}

				public void setPriceRmb(double priceRmb) {
					this.priceRmb = priceRmb;
				}

				/**人民币售价*/
				private double priceRmb;

				public double getPrimaryPrice() {
					return primaryPrice;
				}

				public void setPrimaryPrice(double primaryPrice) {
					this.primaryPrice = primaryPrice;
				}

				public String getMemo() {
					return memo;
				}

				public void setMemo(String memo) {
					this.memo = memo;
				}

				public double getDiscount() {
					return discount;
				}

				public void setDiscount(double discount) {
					this.discount = discount;
				}
				/**
				 * priceStr is text kept apart from the numeric price; setPrice does not refresh
				 * it.
				 */
				private String priceStr;

				public String getPriceStr() {
					return priceStr;
				}

				public void setPriceStr(String priceStr) {
					this.priceStr = priceStr;
				}

			}
		}
	}

}
