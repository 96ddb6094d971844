/*
 * Pairs a feedback category label with its numeric type code.
 */
package presenter

data class FeedBackItem (val name:String, var type:Int){
    override fun toString(): String {
        return "FeedBackData(name=$name, type=$type)"
    }

}
