/*
 * List item component types for the member zone, each carrying the string value that stands for it
 * in an item's componentType field. Item passes these entries, along with the other type enums, to
 * ComponentType.from when it resolves its type. Renaming an entry leaves that lookup unchanged.
 * Changing a value string changes which incoming items map to that entry.
 */
package com.torlanix.data.model.memberzone.custom

enum class ListItemType(override val value: String) : ComponentType {
    ProfileListItem("profileListItem"),
    CarrierCodeListItem("carrierCodeListItem"),
    PointExchangeECouponListItem("pointExchangeECouponListItem"),
    ShopMembershopCardDescriptionListItem("shopMembershopCardDescriptionListItem"),
    VipMemberLevelDescriptionListItem("vipMemberLevelDescriptionListItem"),
    VipMemberBenefitsListItem("vipMemberBenefitsListItem"),
    ShoppingGuideListItem("shoppingGuideListItem"),
    EmailNotificationListItem("emailNotificationListItem"),
    AddressBookListItem("addressBookListItem"),
    QuestionListItem("questionListItem"),
    ChangePasswordListItem("changePasswordListItem"),
    TaxIdNumberListItem("taxIdNumberListItem"),
    StorePointListItem("storePointListItem"),
    RegularOrderListItem("regularOrderListItem"),
    AccountBindingListItem("accountBindingListItem"),
    BrowsingHistoryListItem("browsingHistoryListItem"),
    PersonalInformationListItem("personalInformationListItem"),
    MemberCodeListItem("memberCodeListItem"),
    LogoutListItem("logoutListItem"),
    DeleteAccountListItem("deleteAccountListItem"),
}
