/*
 * Holds one spot as read from the search results: text fields plus a main image URL and up to five
 * extra image URLs. The full constructor fills everything at once. The extra URLs have getters but
 * no setters, so after the empty constructor they stay null.
 */
package com.telmefen.skatespotdirectory;

//temp spot data structure
public class Spot
{

        String spotName;
        String spotDesc, spotCountry, spotSuburb, spotAddress;



        // spot url
        String spotUrl, subSpotUrl1, subSpotUrl2, subSpotUrl3, subSpotUrl4, subSpotUrl5;

        /**
         * Leaves every field null; setters can fill the text fields and spotUrl afterwards.
         */
        Spot()
        {

        }

        /**
         * Arguments map in order, url1 to url5 becoming subSpotUrl1 to subSpotUrl5;
         * SpotViewActivity passes null for an absent extra image, which SpotAdapter.imageCount
         * then skips.
         */
        Spot(String spotName, String spotDesc, String spotCountry, String spotSuburb, String spotAddress, String spotUrl, String url1, String url2, String url3, String url4, String url5)
        {
                this.spotName = spotName;
                this.spotDesc = spotDesc;
                this.spotCountry = spotCountry;
                this.spotSuburb = spotSuburb;
                this.spotAddress = spotAddress;
                this.spotUrl = spotUrl;
                this.subSpotUrl1 = url1;
                this.subSpotUrl2 = url2;
                this.subSpotUrl3 = url3;
                this.subSpotUrl4 = url4;
                this.subSpotUrl5 = url5;
        }

        public void setSpotName(String spotName)
        {
                this.spotName = spotName;
        }

        public String getSpotName()
        {
                return this.spotName;
        }

        public void setSpotDesc(String spotDesc) {this.spotDesc = spotDesc; }

        public String getSpotDesc()
        {
                return this.spotDesc;
        }

        public void setSpotCountry(String spotCountry)
        {
                this.spotCountry = spotCountry;
        }

        public String getSpotCountry()
        {
                return this.spotCountry;
        }

        public void setSpotSuburb(String spotSuburb)
        {
                this.spotSuburb = spotSuburb;
        }

        public String getSpotSuburb()
        {
                return this.spotSuburb;
        }

        public void setSpotAddress(String spotAddress)
        {
                this.spotAddress = spotAddress;
        }

        public String getSpotAddress()
        {
                return this.spotAddress;
        }

        public void setSpotUrl(String spotUrl)
        {
                this.spotUrl = spotUrl;
        }

        public String getSpotUrl()
        {
                return spotUrl;
        }

        /**
         * A null result means this extra image is absent; SpotAdapter passes these values on as
         * detail-sub-image extras, null or not.
         */
        public String getSubSpotUrl1()
        {
                return subSpotUrl1;
        }

        public String getSubSpotUrl2()
        {
                return subSpotUrl2;
        }

        public String getSubSpotUrl3()
        {
                return subSpotUrl3;
        }

        public String getSubSpotUrl4() { return subSpotUrl4; }

        public String getSubSpotUrl5() { return subSpotUrl5; }
}
