package backend

/** WeChat's payment, for the tests alone: marks the order named by its prepay_id paid; the stand-in never does. */
fun Server.pay(prepayId: String?): Boolean = synchronized(this) {
    st.tick()
    work.paid(work.orderByPrepayId(prepayId))
}
