/*
 * Reads a list of conditions, each made of an operand, an operator code and a value, and tests
 * them against app data or the device location. passFilter treats the conditions as alternatives
 * and returns true at the first one that holds. It returns false when none hold, when the list is
 * empty, or when any evaluation throws.
 */
package com.alvetra.caponate.kt.model.element

import android.location.Location
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import com.alvetra.caponate.kt.util.location.LocManager

class ElementFilter(binaryReader: BinaryReader) {
    private var operand:MutableList<String>  = mutableListOf()
    private var operator:MutableList<OpType>  = mutableListOf()
    private var value:MutableList<String> = mutableListOf()

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        // The three lists grow together, one entry per condition, in the stream order operand,
        // operator, value. A zero or negative count adds nothing.
        val count = binaryReader.readByte().toInt()
        for(i in 0..count-1){
            operand.add(binaryReader.readString())
            operator.add(OpType.fromInt(binaryReader.readByte().toInt()))
            value.add(binaryReader.readString())
        }
    }

    fun passFilter():Boolean {
        var pass = false
        try {
            for(i in 0..operand.size-1) {
                // Both sides go through Util.getStringValueForSet before comparison. DISTANCE
                // below parses the raw stored strings instead.
                val op1 = Util.getStringValueForSet( null, operand.get(i))
                val op2 = Util.getStringValueForSet( null, value.get(i))

                when ( operator.get(i)) {
                    OpType.INCLUDES -> {
                        pass = (op1.contains( op2))
                    }
                    OpType.EQUALS -> {
                        pass = (op1.equals( op2))
                    }
                    OpType.LESS_THAN -> {
                        // Numeric operators parse both sides as Double. A non-numeric side throws
                        // NumberFormatException, which is caught below and fails the whole filter
                        // even if a later condition would pass.
                        pass = (op1.toDouble() < op2.toDouble())
                    }
                    OpType.MORE_THAN -> {
                        pass = (op1.toDouble() > op2.toDouble())
                    }
                    OpType.LESS_EQUAL_THAN -> {
                        pass = (op1.toDouble() <= op2.toDouble())
                    }
                    OpType.MORE_EQUAL_THAN -> {
                        pass = (op1.toDouble() >= op2.toDouble())
                    }
                    OpType.START_WITH -> {
                        pass = (op1.startsWith( op2))
                    }
                    OpType.DISTANCE -> {
                        val cl1 = LocManager.getCurrentLocation(false)
                        if (cl1 != null) {
                            val cl2 = Location("p2")
                            // The operand is read as latitude and longitude split by a comma. For
                            // example, "40.4,-3.7" with value "500" passes when the current
                            // location is under 500 meters away, the unit that distanceTo returns.
                            cl2.latitude = operand.get(i).split(",")[0].toDouble()
                            cl2.longitude = operand.get(i).split(",")[1].toDouble()
                            pass = cl1.distanceTo(cl2) < value.get(i).toDouble()
                        }
                        else {
                            pass = false
                        }
                    }
                }
                if(pass)
                    return pass
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    enum class OpType(val value: Int) {
        INCLUDES(0),
        EQUALS(1),
        LESS_THAN(2),
        MORE_THAN(3),
        DISTANCE(4),
        START_WITH(5),
        LESS_EQUAL_THAN(6),
        MORE_EQUAL_THAN(7),
        ;

        companion object {
            /**
             * An unknown operator code throws during decode, not in passFilter.
             */
            fun fromInt(value: Int) = OpType.values().first { it.value == value }
        }
    }
}
