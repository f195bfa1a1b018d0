package com.zalvomex.huipin.bean;

/**
 * Holder for one store card listing. Prices, counts and the sold figure are kept as Strings
 * exactly as given, so comparing or summing them needs parsing by the caller.
 */
public class StoreData {
    private String card;
    private String cardNumber;
    private String price;
    private String count;
    private String peopleCount;
    private String vipPrice;
    private String notVipPrice;
    private String tableOne;
    private String tableTwo;
    private String sold;
    private String cardId;
    private String shopPhoto;
    private String tableThree;
    private String sellName;
    private String otherMessage;
    private String changCard;
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public String getTableThree() {
        return tableThree;
    }

    public void setTableThree(String tableThree) {
        this.tableThree = tableThree;
    }

    /**
     * cardId is held apart from card and cardNumber, and nothing keeps them in step. Setting one
     * leaves the others unchanged.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Seventeen String parameters in field-declaration order. A swapped pair compiles without
     * warning, so match every call site to this order, ending with sellName, otherMessage,
     * changCard, cardType.
     */
    public StoreData(String card, String cardNumber, String price, String count, String peopleCount, String vipPrice, String notVipPrice, String tableOne, String tableTwo, String sold, String cardId,String shopPhoto,String tableThree,String sellName,String otherMessage,String changCard,String cardType){
        this.card=card;
        this.cardNumber=cardNumber;
        this.price=price;
        this.count=count;
        this.peopleCount=peopleCount;
        this.vipPrice=vipPrice;
        this.notVipPrice=notVipPrice;
        this.tableOne=tableOne;
        this.tableTwo=tableTwo;
        this.sold=sold;
        this.cardId=cardId;
        this.shopPhoto=shopPhoto;
        this.tableThree=tableThree;
        this.sellName=sellName;
        this.otherMessage=otherMessage;
        this.changCard=changCard;
        this.cardType=cardType;
    }

    public String getSellName() {
        return sellName;
    }

    public void setSellName(String sellName) {
        this.sellName = sellName;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getNotVipPrice() {
        return notVipPrice;
    }

    public void setNotVipPrice(String notVipPrice) {
        this.notVipPrice = notVipPrice;
    }

    public String getTableOne() {
        return tableOne;
    }

    public void setTableOne(String tableOne) {
        this.tableOne = tableOne;
    }

    public String getTableTwo() {
        return tableTwo;
    }

    public void setTableTwo(String tableTwo) {
        this.tableTwo = tableTwo;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getChangCard() {
        return changCard;
    }

    public void setChangCard(String changCard) {
        this.changCard = changCard;
    }
}
