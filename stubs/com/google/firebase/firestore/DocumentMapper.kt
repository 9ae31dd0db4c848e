// Stand-in for Firebase Firestore (not served by any registry here): fills an object from document
// fields. The class needs a no-argument constructor (a Kotlin class whose parameters all have
// defaults has one); each field of the document goes through a setter setX(...) if there is one,
// else into the field of the same name (also a private or final one, e.g. a Kotlin val). Fields
// the class does not have are skipped. Lists, maps, nested objects, Timestamp and Date are converted
// to the declared types; numbers to Int/Long/Double/Float.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

internal object DocumentMapper {

    @Suppress("UNCHECKED_CAST")
    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T {
        val obj = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        for ((key, value) in data) {
            val setter = setter(type, key)
            if (setter != null) {
                setter.isAccessible = true
                setter.invoke(obj, convert(value, setter.genericParameterTypes[0]))
                continue
            }
            val field = field(type, key) ?: continue
            field.isAccessible = true
            field.set(obj, convert(value, field.genericType))
        }
        return obj
    }

    private fun setter(type: Class<*>, key: String): Method? {
        val name = "set" + key.replaceFirstChar { it.uppercaseChar() }
        return generateSequence(type) { it.superclass }
            .flatMap { it.declaredMethods.asSequence() }
            .firstOrNull { it.name == name && it.parameterCount == 1 }
    }

    private fun field(type: Class<*>, key: String): Field? =
        generateSequence(type) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { it.name == key && !java.lang.reflect.Modifier.isStatic(it.modifiers) }

    @Suppress("UNCHECKED_CAST")
    private fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        if (type is WildcardType) return convert(value, type.upperBounds[0])
        if (type is ParameterizedType) {
            val raw = type.rawType as Class<*>
            return when {
                Collection::class.java.isAssignableFrom(raw) ->
                    (value as List<*>).mapTo(ArrayList()) { convert(it, type.actualTypeArguments[0]) }
                Map::class.java.isAssignableFrom(raw) ->
                    (value as Map<*, *>).entries.associateTo(LinkedHashMap()) { (k, v) -> k to convert(v, type.actualTypeArguments[1]) }
                else -> convert(value, raw)
            }
        }
        return when (val c = type as Class<*>) {
            Any::class.java -> value
            String::class.java -> value as String
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as Number).toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as Number).toLong()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as Number).toDouble()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> (value as Number).toFloat()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value as Boolean
            Timestamp::class.java -> value as Timestamp
            Date::class.java -> (value as Timestamp).toDate()
            else -> when {
                Collection::class.java.isAssignableFrom(c) -> ArrayList(value as List<*>)
                Map::class.java.isAssignableFrom(c) -> LinkedHashMap(value as Map<*, *>)
                value is Map<*, *> -> toObject(value as Map<String, Any?>, c)
                else -> throw RuntimeException("Could not deserialize a ${value.javaClass.name} into ${c.name}")
            }
        }
    }
}
