// Stand-in for Realm's annotations (Realm's native libraries load only on Android devices).
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

@Target(AnnotationTarget.FIELD)
annotation class Index

@Target(AnnotationTarget.CLASS)
annotation class RealmClass
